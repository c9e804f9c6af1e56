/*
 * WebView client that, after each page finishes loading, runs a script that builds a style element
 * setting the body height to effectiveHeight minus 20 pixels and appends it to the document head.
 */
package com.ixsadex.villes.ui.screens

import android.webkit.WebView
import com.google.accompanist.web.AccompanistWebViewClient
import kotlin.text.trimIndent

/**
 * Client WebView qui ajuste la hauteur de la page au graphique affiché
 **/
class GraphWebRowClient(private val effectiveHeight: Double) : AccompanistWebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        // The height is interpolated as a Double, so an effectiveHeight of 260.0 gives height:
        // 240.0px.
        view.loadUrl("""javascript:(function() { 
                            var node = document.createElement('style');
                            node.type = 'text/css';
                            node.innerHTML = 'body {
                                height: ${effectiveHeight - 20}px;
                            }';
                            document.head.appendChild(node);
                        })()""".trimIndent())
        // The superclass handler still runs after the injection, so the library's own
        // page-finished handling is kept.
        super.onPageFinished(view, url)
    }
}
