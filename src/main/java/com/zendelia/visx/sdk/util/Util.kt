/*
 * Helper functions for the rest of the SDK: reading the host app's label, parsing optional JSON
 * text, hiding the soft keyboard for an ad view, opening a URL in an external activity with remote
 * log events, and decoding Base64 text. Each function stands alone and keeps no state beyond the
 * class-name tag used in log calls. The keyboard and Base64 helpers catch exceptions and log them,
 * and the URL helper reports its outcome as a Boolean.
 */
package com.zendelia.visx.sdk.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.inputmethod.InputMethodManager
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel

object Util {
    private val tag = Util::class.java.simpleName

    fun getAppName(context: Context?): String? = context.getAppName()

    /**
     * Null, empty or whitespace-only text gives an empty object instead of throwing; non-blank
     * text that is not valid JSON still throws from the JSONObject constructor.
     */
    internal fun stringToJSONObj(text: String?): org.json.JSONObject =
        if (text.isNullOrBlank()) org.json.JSONObject() else org.json.JSONObject(text)

    internal fun hideKeyboard(context: Context, adView: VisxAdView) {
        // Any exception from the service lookup, the cast or the hide call is caught and logged at
        // debug level, so it never reaches the caller.
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(adView.windowToken, 0)
        } catch (e: Exception) {
            Log.d("VISX_SDK --->", "InputMethodManager is null")
        }
    }

    internal fun openUrlInBrowser(
        adSdkManager: VisxAdSDKManager,
        url: String,
        sendEvent: Boolean
    ): Boolean {
        // A false return means startActivity threw, for example when no activity can handle the
        // URI. The MRAID open event is logged only when sendEvent is true, while the landing-page
        // event is logged in both outcomes: success at DEBUG, failure at INFO with the stack
        // trace.
        return try {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            adSdkManager.getContext().startActivity(i)
            if (sendEvent) {
                VISXLog.log(
                    logType = LogType.REMOTE_LOGGING,
                    tag = tag,
                    msg = "MraidOpenSuccess Additional info: $url",
                    methodName = "canOpenURLInBrowser()",
                    logLevel = VisxLogLevel.DEBUG,
                    visxAdSDKManager = adSdkManager
                )
            }
            VISXLog.log(
                logType = LogType.REMOTE_LOGGING,
                tag = tag,
                msg = "LandingPageSuccess URL: $url",
                methodName = "canOpenURLInBrowser()",
                logLevel = VisxLogLevel.DEBUG,
                visxAdSDKManager = adSdkManager
            )
            true
        } catch (exception: Exception) {
            if (sendEvent) {
                VISXLog.log(
                    logType = LogType.REMOTE_LOGGING,
                    tag = tag,
                    msg = "MraidOpenFailed Additional info: $url Exception: ${
                        Log.getStackTraceString(
                            exception
                        )
                    }",
                    methodName = "canOpenURLInBrowser()",
                    logLevel = VisxLogLevel.INFO,
                    visxAdSDKManager = adSdkManager
                )
            }
            VISXLog.log(
                logType = LogType.REMOTE_LOGGING,
                tag = tag,
                msg = "LandingPageFailed Additional info: $url Exception: ${
                    Log.getStackTraceString(
                        exception
                    )
                }",
                methodName = "canOpenURLInBrowser()",
                logLevel = VisxLogLevel.INFO,
                visxAdSDKManager = adSdkManager
            )
            false
        }
    }

    /**
     * Null, empty and undecodable input all return an empty string; undecodable input also logs
     * the error first.
     */
    internal fun decodeBase64(base64String: String?): String {
        try {
            if (!base64String.isNullOrEmpty()) {
                val decodedBytes = Base64.decode(base64String, Base64.DEFAULT)
                return String(decodedBytes, Charsets.UTF_8)
            }
        } catch (e: Exception) {
            VISXLog.logError("Decoding base64 string: ${e.message}")
        }
        return ""
    }

    @JvmName("appNameOf")
    fun Context?.getAppName(): String? {
        val appInfo = this?.applicationInfo
        // A labelRes of 0 means the label has no string resource, so the non-localized label is
        // used; otherwise the resource string is resolved through the context.
        val appNameId = appInfo?.labelRes ?: 0
        return if (appNameId == 0)
            appInfo?.nonLocalizedLabel.toString()
        else this?.getString(appNameId)
    }
}
