/*
 * Shows a web page full screen inside the app. onCreate reads the URL from the intent and finishes
 * at once when it is null or empty. Otherwise it lays a WebView under a 32 dp close button in the
 * top right corner. onDestroy runs the static onClosed callback once and then clears it.
 */
package com.zendelia.visx.sdk.adview.modal

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.R

/** In-app landing page: the URL of intent extra "url_key" in a WebView, with a close button. */
class VisxLandingPageModal : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(URL_KEY)
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val root = RelativeLayout(this)
        root.setBackgroundColor(Color.WHITE)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A default WebViewClient makes links open in this WebView itself instead of being handed
        // to another app.
        webView.webViewClient = WebViewClient()
        root.addView(webView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // 32 dp in pixels: at density 2.75 this is 88 px.
        val size = (32 * resources.displayMetrics.density).toInt()
        val close = Button(this)
        close.setBackgroundResource(R.drawable.ic_grey_close)
        close.contentDescription = "Close"
        close.setOnClickListener { finish() }
        root.addView(close, RelativeLayout.LayoutParams(size, size).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        })
        setContentView(root)
        webView.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        onClosed?.run()
        // Clearing the callback means it runs at most once for each time it is set.
        onClosed = null
    }

    companion object {
        const val URL_KEY = "url_key"

        /** Set by the bridge before starting the page; run when the page closes. */
        @JvmStatic
        var onClosed: Runnable? = null
    }
}
