/*
 * Turns the results of an ad request, posted as Messages to a Handler bound to the main looper,
 * into calls on the manager's tracker. handleMessage therefore runs on the main thread whatever
 * thread sends the message. msg.what picks the event, and for an HTTP result the data bundle
 * carries the content type and status code under the companion keys. A 200 response goes straight
 * to the tracker as HTML, or, for JSON, through APIResponse to markup display, fallback mediation
 * or a no-ad report. Other status codes become error reports that differ in log destination, error
 * code and isFinal, or become plain log lines.
 */
package com.zendelia.visx.sdk.connection

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl
import com.zendelia.visx.sdk.adview.tracker.VisxError
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler
import com.zendelia.visx.sdk.util.JSONEnv
import java.net.HttpURLConnection

class BaseNetworkManager internal constructor(private val manager: VisxAdSDKManager) {

    // Own implementation for the responses from the server
    internal class VISXAdUnitIDResponseHandler(private val manager: VisxAdSDKManager) : Handler(Looper.getMainLooper()) {

        /**
         * Read once when the handler is built, and used both for reportError and for the success
         * paths.
         */
        private val actionTracker: InternalActionTrackerImpl = manager.trackWrapper

        /**
         * Reports the failure to the tracker first, then logs the same text. isFinal is passed
         * through unchanged.
         */
        private fun reportError(
            log_type: LogType,
            text: String,
            error_code: Int,
            logLevel: VisxLogLevel,
            isFinal: Boolean
        ) {
            actionTracker.onAdLoadingFailed(manager, text, error_code, isFinal)

            VISXLog.logToDestinations(
                log_type, TAG,
                text,
                logLevel,
                "VISXAdUnitIDResponseHandler.handleMessage()",
                manager
            )
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // 1 is an exception, 2 an HTTP result and 3 a config problem. 0 is ignored, and any
            // other value is reported like an exception.
            when (msg.what) {
                1 -> reportError(
                    LogType.CONSOLE_REMOTE_LOGGING,
                    "VIS.X: Ad response has failed due to an exception. See stack trace for additional information. Additional info: " + msg.obj,
                    VisxError.AD_RESPONSE_EXCEPTION.code,
                    VisxLogLevel.NOTICE,
                    false
                )
                // A config error is only logged remotely as a warning. No load failure reaches the
                // tracker.
                3 -> VISXLog.logToDestinations(
                    LogType.REMOTE_LOGGING,
                    TAG,
                    "Config error -> Additional info: " + msg.obj,
                    VisxLogLevel.WARNING,
                    "VISXAdUnitIDResponseHandler.handleMessage()",
                    manager
                )
                2 -> {

                    // Without a content type, a 200 response matches neither branch below and
                    // nothing is reported. A missing status code defaults to -1 and falls to the
                    // final else.
                    val type = if (msg.data != null) msg.data.getString(CONTENT_TYPE_KEY) else ""
                    val statusCode = if (msg.data != null) msg.data.getInt(STATUS_CODE_KEY, -1) else -1

                    when (statusCode) {
                        HttpURLConnection.HTTP_OK -> {

                            // contains rather than equality, so "text/html; charset=utf-8" also
                            // matches.
                            if (type != null && type.contains("text/html")) {

                                // This path requires msg.obj to be set.
                                val response: String = msg.obj!!.toString()
                                actionTracker.handleAdResponse(response, "text/html")

                            } else if (type != null && (type.contains("text/javascript") || type.contains("application/json"))) {

                                    // A null body becomes "", which fails validation in the
                                    // APIResponse constructor and reports INVALID_JSON with
                                    // isFinal false. adMarkup and fallback then stay null, so the
                                    // else branch also reports NO_AD with isFinal true.
                                    var mBaseResponse = APIResponse(manager, msg.obj?.toString().orEmpty())

                                    // An "adm" that is missing or empty arrives as "" and takes
                                    // the fallback branch.
                                    if (mBaseResponse.adMarkup != null && mBaseResponse.adMarkup!!.isNotEmpty()) {

                                        // Both values are 0 when "ext" carries no usable size.
                                        manager.adWidth = mBaseResponse.size.width
                                        manager.adHeight = mBaseResponse.size.height
                                        manager.sizeProperties.getMaxSize()
                                        // Stored as doubles, so a 300x250 ad is written as
                                        // "{width: 300.0, height: 250.0}".
                                        manager.jsonEnv.put(JSONEnv.Category.CREATIVE, "size", "{width: ${mBaseResponse.size.width.toDouble()}, height: ${mBaseResponse.size.height.toDouble()}}")
                                        manager.jsonEnv.put(JSONEnv.Category.CREATIVE, "effect", mBaseResponse.effect)
                                        manager.applyEffect(mBaseResponse.effect)

                                        // Empty messages are skipped, so the tracker setters are
                                        // called only with text that is present.
                                        if (mBaseResponse.messageAbove.isNotEmpty()) {
                                            actionTracker.setMessageAbove(mBaseResponse.messageAbove)
                                        }
                                        if (mBaseResponse.messageBelow.isNotEmpty()) {
                                            actionTracker.setMessageBelow(mBaseResponse.messageBelow)
                                        }

                                        // Only a negative price is skipped, so the 0.0 default is
                                        // sent as "0.0", possibly with an empty currency.
                                        if (mBaseResponse.price >= 0) {
                                            actionTracker.setPrice(mBaseResponse.price.toString(), mBaseResponse.currency)
                                        }
                                        VISXLog.logToDestinations(
                                            LogType.REMOTE_LOGGING,
                                            TAG,
                                            "API Response: " + mBaseResponse.adMarkup,
                                            VisxLogLevel.DEBUG,
                                            "VISXAdUnitIDResponseHandler.handleMessage()",
                                            manager
                                        )

                                        // The markup is handed over as HTML even though the
                                        // response arrived as JSON.
                                        actionTracker.handleAdResponse(mBaseResponse.adMarkup, "text/html")
                                    } else {
                                        // Short-circuiting means isFallbackEmpty2 sees only a
                                        // non-empty fallback. The fallback is used only when that
                                        // call also returns false.
                                        if (mBaseResponse.fallback.isNullOrEmpty() || BackfillingMediationHandler.isFallbackEmpty2(
                                                manager,
                                                mBaseResponse.fallback ?: ""
                                            )
                                        ) {
                                            reportError(
                                                LogType.CONSOLE,
                                                "VIS.X: There is no ad to show. Additional info: " + msg.obj,
                                                VisxError.NO_AD.code,
                                                VisxLogLevel.DEBUG,
                                                true
                                            )
                                        } else {
                                            // Marks the placement as mediated before the fallback
                                            // is passed on as JSON.
                                            manager.jsonEnv.put(JSONEnv.Category.PLACEMENT, "isMediation", true)
                                            actionTracker.handleAdResponse(
                                                mBaseResponse.fallback,
                                                "application/json"
                                            )
                                        }
                                    }
                                }
                        }
                        // 204 reports code 202 with isFinal true, matching an empty JSON
                        // response.
                        HttpURLConnection.HTTP_NO_CONTENT -> reportError(
                            LogType.CONSOLE,
                            "VIS.X: There is no ad to show. Additional info: " + msg.obj,
                            VisxError.NO_AD.code,
                            VisxLogLevel.DEBUG,
                            true
                        )
                        // These 4xx codes report AD_REQUEST_BAD_RESPONSE as final, to both console
                        // and remote logs.
                        HttpURLConnection.HTTP_BAD_REQUEST,
                        HttpURLConnection.HTTP_FORBIDDEN,
                        HttpURLConnection.HTTP_NOT_FOUND -> reportError(
                            LogType.CONSOLE_REMOTE_LOGGING,
                            "VIS.X: Ad was requested, but server has responded with HTTP Status Code 4xx. Please ensure proper integration and try again. If this error remains, get in touch with Contoso Media to validate your integration. Additional info: " + msg.obj,
                            VisxError.AD_REQUEST_BAD_RESPONSE.code,
                            VisxLogLevel.INFO,
                            true
                        )
                        // Redirects are only logged, so the tracker sees neither success nor
                        // failure from this handler.
                        HttpURLConnection.HTTP_MOVED_PERM -> VISXLog.logVerboseTagged(
                            TAG, "301 Moved Permanently " + msg.obj
                        )
                        HttpURLConnection.HTTP_MOVED_TEMP -> VISXLog.logInfoTagged(
                            TAG,
                            "302 Found " + msg.obj
                        )
                        // These 5xx codes report code 102 with isFinal false, unlike the 4xx
                        // group.
                        HttpURLConnection.HTTP_INTERNAL_ERROR,
                        HttpURLConnection.HTTP_BAD_GATEWAY,
                        HttpURLConnection.HTTP_UNAVAILABLE,
                        HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> reportError(
                            LogType.CONSOLE,
                            "VIS.X: Ad was requested, but server has responded with HTTP Status Code 5xx. Try again later. Additional info: " + msg.obj,
                            VisxError.AD_REQUEST_SERVER_ISSUE.code,
                            VisxLogLevel.INFO,
                            false
                        )
                        else -> VISXLog.logVerboseTagged(TAG, "Unhandled status code: $statusCode")
                    }
                }
                // message code 0 needs no handling
                0 -> {
                }
                else -> reportError(
                    LogType.CONSOLE_REMOTE_LOGGING,
                    "VIS.X: Ad response has failed due to an exception. See stack trace for additional information. Additional info:  Additional info: Unhandled HTTPConnection event",
                    VisxError.AD_RESPONSE_EXCEPTION.code,
                    VisxLogLevel.NOTICE,
                    false
                )
            }
        }
    }

    companion object {

        /**
         * Senders must store the content type and status code in the message's data bundle under
         * these keys.
         */
        const val CONTENT_TYPE_KEY = "contenttype_key"
        const val STATUS_CODE_KEY = "statuscode_key"

        private val TAG = BaseNetworkManager::class.java.simpleName

    }

}
