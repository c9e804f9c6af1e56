/*
 * Hosts a WebView inside a FrameLayout for ad HTML, with scrolling off on both, JavaScript on and
 * move gestures swallowed. loadHtml defers to the UI queue. There the markup is wrapped into a
 * full document, given centering styles, has its price macro filled, and is loaded.
 */
package com.melnoto.sdk.webview

import android.content.Context
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.FrameLayout
import com.melnoto.sdk.listener.AdInteractionListener
import com.melnoto.sdk.collect.LogTag

internal class AdWebView(context : Context): FrameLayout(context), LogTag {

    private val webView: WebView = WebView(context)

    var adInteractionDelegate: AdInteractionListener? = null

    init {
        visibility = VISIBLE

        isHorizontalScrollBarEnabled = false
        isNestedScrollingEnabled = false
        isScrollContainer = false
        isVerticalScrollBarEnabled = false

        //webview config
        webView.isHorizontalScrollBarEnabled = false
        webView.isNestedScrollingEnabled = false
        webView.isScrollContainer = false
        webView.isVerticalScrollBarEnabled = false

        webView.webChromeClient = ChromeClient()

        webView.webViewClient = BannerWebViewClient(this)

        webView.clearHistory()
        webView.clearCache(true)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true

        // Returning true for ACTION_MOVE consumes drags so the page can't scroll, while every
        // other touch, such as a tap, still reaches the WebView.
        webView.setOnTouchListener { _, motionEvent ->
            motionEvent.action == MotionEvent.ACTION_MOVE
        }


        addView(webView)
    }

    override val tag = "RTBAdWebView"

    fun loadHtml(html: String, price: Float) {
        // post runs the injection later on the view's UI thread, so loadHtml can be called from
        // another thread.
        this.post {
            injectHtmlAndLoad(html,price, this)
        }

    }

    private fun injectHtmlAndLoad(html: String, price: Float, adWebView: AdWebView) {
        // Each tag check looks at the original html. For example, "<div>ad</div>" becomes
        // "<html><head></head><body><div>ad</div></body></html>" before styling.
        val withHtmlTag = if(!html.contains("<html")) {
            "<html>$html</html>"
        } else {
            html
        }

        val withHead = if(!html.contains("<head")) {
            withHtmlTag.replace("<html>", "<html><head></head>")
        } else {
            withHtmlTag
        }

        val withBody = if(!html.contains("<body")) {
            withHead.replace("</head>", "</head><body>").replace("</html>", "</body></html>")
        } else {
            withHead
        }

        // The style goes just before the closing head tag, making body a full-size table and
        // center a vertically middle cell.
        val styled = withBody.replace("</head>",
            "<style>body {width: 100%; height: 100%; padding:0; margin:0; display: table; scale: 1; } " +
                        "center {display: table-cell; vertical-align: middle;}" +
                        "</style></head>")

        // Every literal ${AUCTION_PRICE} gets the Float's text, so 1.5f becomes "1.5".
        val finalHtml = styled.replace("\${AUCTION_PRICE}", price.toString())

        adWebView.webView.loadDataWithBaseURL(null, finalHtml, "text/html", "utf-8", null)
    }

}
