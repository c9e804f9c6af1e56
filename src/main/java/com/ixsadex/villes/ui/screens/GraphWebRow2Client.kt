/*
 * WebView client that, each time a page finishes loading, runs a script that builds a style
 * element setting the body height to 240 px and appends it to the document head.
 */
package com.ixsadex.villes.ui.screens

import android.webkit.WebView
import com.google.accompanist.web.AccompanistWebViewClient

class GraphWebRow2Client : AccompanistWebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        // Loading a javascript: URL runs the script inside the current page, and the wrapping
        // function keeps its variable out of the global scope.
        view.loadUrl("""javascript:(function() { 
                            var node = document.createElement('style');
                            node.type = 'text/css';
                            node.innerHTML = 'body {
                                height: 240px;
                            }';
                            document.head.appendChild(node);
                        })()""".trimIndent())
        super.onPageFinished(view, url)
    }
}
