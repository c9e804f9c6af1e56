package com.zendelia.visx.sdk.adview.webview

import android.graphics.Bitmap
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.VISXLog

/**
 * Custom implementation of Android’s WebChromeClient.
 * Used specially for console and webview debugging.
 */
internal class CustomWebChromeClient(
        visxAdManager: VisxAdSDKManager,
) : WebChromeClient()
{
    /**
     * Return the default poster
     * @return [Bitmap]
     */
    override fun getDefaultVideoPoster(): Bitmap = Bitmap.createBitmap(
            10, 10, Bitmap.Config.ARGB_8888
    )

    /**
     * Tell the client to close the specified window.
     * @param window The window to be closed.
     */
    override fun onCloseWindow(window: WebView)
    {
        // Logs the title of the closing window, then keeps the default handling.
        VISXLog.log("$TAG onCloseWindow(): WebView ${window.title}")
        super.onCloseWindow(window)
    }

    /* Used for Debug */
    /**
     * Report a JavaScript console message to the host application.
     * @param consoleMessage The message object.
     * @return Returns true if the message is to be suppressed.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean
    {
        // Returning true suppresses the default console output, so creative console messages
        // appear only through VISXLog.
        VISXLog.log("$TAG onConsoleMessage(): ${consoleMessage.message()}")
        // Every console message is consumed here, whatever its level.
        return true
    }

    /**
     * Notify the host application that the WebView should create a new window, and provide a Message object which can be used to reference the new window.
     * @param view The view from which the new window was requested.
     * @param isDialog True if the new window should be a dialog, rather than a full-size window.
     * @param isUserGesture True if the window was created in response to a user gesture, such as clicking a button, and false if there was no user gesture or the user cannot be trusted.
     * @param resultMsg A Message to be sent when the client wants to create a new window.
     * @return Returns true if the request was handled and the view does NOT need to be destroyed, or false if there was a problem and the view will need to be destroyed.
     */
    override fun onCreateWindow(
            view: WebView, isDialog: Boolean,
            isUserGesture: Boolean, resultMsg: Message
    ): Boolean
    {
        // The request is only logged. The result from super decides whether a window is created.
        val logMsg = "$TAG onCreateWindow(): isDialog: $isDialog isUserGesture: $isUserGesture Message: $resultMsg"
        VISXLog.log(logMsg)
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    /**
     * Notify the host application to display a dialog to inform the user of a JavaScript alert.
     * @param view The WebView that initiated the callback.
     * @param url The url of the page requesting the dialog.
     * @param message Message to be displayed in the window.
     * @param result A JsResult to confirm that the user closed the window.
     * @return True if the client will handle the dialog, false otherwise.
     */
    override fun onJsAlert(
            view: WebView, url: String, message: String,
            result: JsResult
    ): Boolean
    {
        // Alert text is logged. Dialog handling stays with the default implementation.
        val logMsg = "$TAG onJsAlert(): Url: $url message: $message JsResult: $result"
        VISXLog.log(logMsg)
        return super.onJsAlert(view, url, message, result)
    }

    /**
     * Notify the host application to display a dialog to inform the user of a JavaScript confirmation dialog.
     * @param view The WebView that initiated the callback.
     * @param url The url of the page requesting the dialog.
     * @param message Message to be displayed in the dialog.
     * @param result Used to return the user's response.
     * @return True if the client will handle the confirmation dialog.
     */
    override fun onJsConfirm(
            view: WebView, url: String, message: String,
            result: JsResult
    ): Boolean
    {
        // Confirm text is logged. The user's answer is still produced by the default
        // implementation.
        val logMsg = "$TAG onJsConfirm(): Url $url Message $message JSResult: $result"
        VISXLog.log(logMsg)
        return super.onJsConfirm(view, url, message, result)
    }

    /**
     * Tell the host application the current progress of loading a page.
     * @param view The WebView that initiated the callback.
     * @param newProgress Current page loading progress, represented by an integer between 0 and 100.
     */
    override fun onProgressChanged(view: WebView, newProgress: Int)
    {
        // newProgress is not logged. Only the current URL is recorded on every progress step.
        VISXLog.log("$TAG onProgressChanged(): WebView ${view.url}")
        super.onProgressChanged(view, newProgress)
    }

    /**
     * Request display and focus for this WebView.
     * @param view The WebView that needs to be focused.
     */
    override fun onRequestFocus(view: WebView)
    {
        // Logs the original URL, which can differ from the current URL after a redirect.
        VISXLog.log("$TAG onRequestFocus(): WebView ${view.originalUrl}")
        super.onRequestFocus(view)
    }

    /**
     * Notify the host application that a content-level custom view has been shown.
     * @param view The custom View to be shown.
     * @param callback The WebChromeClient.CustomViewCallback to be triggered for hiding the custom view.
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback)
    {
        // Only logs. Showing and hiding the custom view stays with the default implementation.
        VISXLog.log("$TAG onShowCustomView()")
        super.onShowCustomView(view, callback)
    }

    /**
     * TAG prefixes every log line from this client.
     */
    companion object
    {
        private const val TAG: String = "CustomWebChromeClient"
    }
}
