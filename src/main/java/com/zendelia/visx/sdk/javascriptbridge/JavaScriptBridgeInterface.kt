/*
 * Declares the calls that an ad's JavaScript can make into the native SDK through a WebView
 * bridge. Because every method carries @JavascriptInterface, the WebView exposes it to page
 * script. Arguments arrive as nullable strings, so numbers and flags come in as text. Values
 * returned to the script are also strings.
 */
package com.zendelia.visx.sdk.javascriptbridge

import android.webkit.JavascriptInterface

interface JavaScriptBridgeInterface {
    @JavascriptInterface fun close()
    @JavascriptInterface fun expand()
    /**
     * These getters hand their answer back to the script as text, and the result may be null.
     */
    @JavascriptInterface fun getScreenSize(): String?
    @JavascriptInterface fun getAbsoluteScreenSize(absoluteScreenSize: String?): String?
    @JavascriptInterface fun getCurrentPosition(): String?
    @JavascriptInterface fun getMaxSize(): String?
    @JavascriptInterface fun setCloseButtonPosition(pos: String?)
    @JavascriptInterface fun setExpandProperties(width: String?, height: String?, useCustomClose: String?)
    @JavascriptInterface fun setOrientationProperties(allowOrientationChange: String?, forceOrientation: String?)
    @JavascriptInterface fun useCustomClose()
    /**
     * The script picks between the two storePicture overloads only by how many arguments it
     * passes.
     */
    @JavascriptInterface fun storePicture(url: String?)
    @JavascriptInterface fun openInAppView(url: String?)

    @JavascriptInterface fun openInBrowser(url: String?)
    @JavascriptInterface fun playVideo(uri: String?)
    @JavascriptInterface fun resize()
    @JavascriptInterface fun setResizeProperties(width: String?, height: String?, customClosePosition: String?, offsetX: String?, offsetY: String?, allowOffscreen: String?)
    @JavascriptInterface fun createCalendarEvent(eventId: String?, description: String?, location: String?, summary: String?, start: String?, end: String?, status: String?, transparency: String?, recurrence: String?, reminder: String?)
    @JavascriptInterface fun storePicture(url: String?, message: String?, labelAllow: String?, labelDeny: String?)

    @JavascriptInterface fun setExitApplicationAlertData(active: String?, title: String?, text: String?, cancel: String?, ok: String?)
}
