/*
 * Connects the ad request and render flow to the publisher's action tracker. It reads a raw ad
 * server response, passes lifecycle events on to the tracker from manager.getActionTracker(), and
 * adds SDK logging and side effects on the shared VisxAdSDKManager. handleAdResponse routes by
 * content type: JSON goes to backfilling mediation, and HTML is stored as manager.adHtml and then
 * either reported for header bidding or rendered at once. Failures use up manager.remainingTries
 * and may queue a ServerRequestTask retry one second later. Completion pushes placement dimensions
 * and effect into the ad's JavaScript, shows the stored markup, schedules expiry and records
 * environment data, so the setters must run before these steps.
 */
package com.zendelia.visx.sdk.adview.tracker

import android.util.Log

import com.zendelia.visx.sdk.VisxAdManager
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.effect.Effect
import com.zendelia.visx.sdk.connection.ServerRequestTask
import com.zendelia.visx.sdk.javascriptbridge.VisxBridgeHandler
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingResponseParser
import com.zendelia.visx.sdk.util.Convert
import com.zendelia.visx.sdk.util.ExpirationTimeoutUtil
import com.zendelia.visx.sdk.util.JSONEnv
import com.zendelia.visx.sdk.util.display.SizeManager

import org.json.JSONException
import org.json.JSONObject

/**
 * Implementation of the tracker interface tailored to use within the SDK internals
 */
class InternalActionTrackerImpl(val manager: VisxAdSDKManager) : ActionTracker {
    /**
     * Set to true only in onAdSizeChanged once width and height are both positive, and never reset
     * to false in this class.
     */
    var hasValidSize: Boolean = false
    /**
     * Last non-empty effect passed on by onEffectChange, used only to drop repeated notices;
     * onAdLoadingFinished reads manager.currentEffect, not this field.
     */
    var currentEffect: String = ""
    /**
     * Both messages are held until onAdLoadingFinished, which shows the non-empty ones and then
     * clears both, so each appears for one load only.
     */
    private var messageAbove: String = ""
    private var messageBelow: String = ""

    /** Ad label html of the response, shown above the ad once it has loaded. */
    fun setMessageAbove(html: String) {
        messageAbove = html
    }

    /** Brand markup html of the response, shown below the ad once it has loaded. */
    fun setMessageBelow(html: String) {
        messageBelow = html
    }

    /** Price and currency of the response, reported with onAdResponseReceived. */
    fun setPrice(price: String, currency: String) {
        // Replaces any earlier handler with a fresh one; handleAdResponse later treats a NaN price
        // as absent and an empty currency as EUR.
        manager.headerBiddingHandler = VisxAdSDKManager.HeaderBiddingHandler().also {
            it.price = Convert.parseNumber(price)
            it.currency = currency
        }
    }

    /**
     * Null and empty responses both report with loadingFinished false, so they go through the
     * retry logic in onAdLoadingFailed. The content type must match exactly, so a value with extra
     * parameters falls into the unrecognized branch.
     */
    fun handleAdResponse(adResponse: String?, contentType: String) {
        if (adResponse == null) {
            onAdLoadingFailed(
                manager,
                "VIS.X: Ad was requested, but server has responded with HTTP Status Code 5xx. Try again later. Additional info: Ad server response null",
                VisxError.AD_REQUEST_SERVER_ISSUE.code,
                false
            )
            VISXLog.log(
                LogType.CONSOLE, LOG_TAG, "VIS.X: Ad was requested, " +
                        "but server has responded with HTTP Status Code 5xx. " +
                        "Try again later. Additional info: Ad server response null", VisxLogLevel.INFO, "onAdResponseReceived", manager
            )
            return
        }

        if (adResponse.isEmpty()) {
            onAdLoadingFailed(
                manager,
                "VIS.X: There is no ad to show.",
                VisxError.NO_AD.code,
                false
            )
            VISXLog.log(
                LogType.CONSOLE, LOG_TAG, "VIS.X: There is no ad to show.", VisxLogLevel.DEBUG, "onAdResponseReceived", manager
            )
            return
        }

        // Parsing errors are reported as final. A parsed response without mediations triggers no
        // callback at all.
        if (contentType == "application/json") {
            try {
                val backfillingResponse = BackfillingResponseParser.parseResponse(adResponse)
                if (!backfillingResponse.mediations.isNullOrEmpty()) {
                    // The current view and size holder are cleared before
                    // BackfillingMediationHandler takes over, with this tracker (trackWrapper) as
                    // the internal callback and the publisher's tracker as the external one.
                    manager.adViewContainer?.removeAllViews()
                    manager.adSizeHolder.destroy()
                    val cb: InternalActionTrackerImpl = manager.trackWrapper
                    val externalCb: ActionTracker = manager.getActionTracker()
                    manager.backfillingMediationHandler = BackfillingMediationHandler(backfillingResponse, manager, cb, externalCb)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // loadingFinished is true, so no retry is queued, but the call still uses up one
                // try.
                onAdLoadingFailed(
                    manager,
                    "VIS.X: Ad response has failed due to an exception. See stack trace for additional information. " +
                            "VIS.X SDK JSON response could not be parsed", VisxError.AD_RESPONSE_EXCEPTION.code, true
                )
            }
        } else if (contentType == "text/html") {
            // With header bidding the HTML is only stored here and not rendered; the publisher
            // receives the price first.
            if (manager.headerBiddingEnabled) {
                manager.adHtml = adResponse
                val externalActionTracker = manager.getActionTracker()
                // The price passes only if a handler exists and its price is not NaN, otherwise
                // NaN. The currency falls back to EUR when the handler is missing or empty, so
                // price 1.5 with currency "" arrives as (1.5, "EUR").
                externalActionTracker.onAdResponseReceived(
                    manager,
                    if (manager.headerBiddingHandler?.price?.isNaN() == false) manager.headerBiddingHandler?.price ?: Double.NaN else Double.NaN,
                    if (manager.headerBiddingHandler?.currency?.isNotEmpty() == true) manager.headerBiddingHandler?.currency
                        ?: "EUR" else "EUR"
                )
                logEvent(
                    "AdResponseReceived" +
                            " " +
                            "VIS.X SDK HeaderBidding enabled" +
                            " with price: " +
                            (if (manager.headerBiddingHandler?.price?.isNaN() != true) manager.headerBiddingHandler?.price else Double.NaN) + " currency: ",
                    "onAdResponseReceived"
                )

            } else {
                // Without header bidding the response is reported with the same price and currency
                // fallbacks, then rendered straight away.
                val externalActionTracker = manager.getActionTracker()
                externalActionTracker.onAdResponseReceived(
                    manager,
                    if (manager.headerBiddingHandler?.price?.isNaN() == false) manager.headerBiddingHandler?.price ?: Double.NaN else Double.NaN,
                    if (manager.headerBiddingHandler?.currency?.isNotEmpty() == true) manager.headerBiddingHandler?.currency
                        ?: "EUR" else "EUR"
                )
                logEvent("AdResponseReceived", "onAdResponseReceived")
                // adHtml has to be set before renderAd runs.
                manager.adHtml = adResponse
                try {
                    // Both Error and Exception from renderAd are caught and only logged as
                    // warnings; neither reaches onAdLoadingFailed, so no retry follows a render
                    // crash.
                    manager.renderAd()
                } catch (ex: Error) {
                    val msg: String = Log.getStackTraceString(ex)
                    VISXLog.log(
                        LogType.CONSOLE_REMOTE_LOGGING,
                        LOG_TAG,
                        "AdViewFailedWithException : " + msg,
                        VisxLogLevel.WARNING,
                        "initRenderAd",
                        manager
                    )
                } catch (ex: Exception) {
                    val msg: String = Log.getStackTraceString(ex)
                    VISXLog.log(
                        LogType.CONSOLE_REMOTE_LOGGING,
                        LOG_TAG,
                        "AdViewFailedWithException : " + msg,
                        VisxLogLevel.WARNING,
                        "initRenderAd",
                        manager
                    )
                }
            }
        } else {
            // Any other content type counts as a final failure.
            onAdLoadingFailed(
                manager,
                "VIS.X: Ad response has failed due to an exception. See stack trace for additional information. " +
                        "VIS.X SDK Content type of the response not recognized", VisxError.AD_RESPONSE_EXCEPTION.code, true
            )
        }
    }

    /**
     * Every event logged here goes to both console and remote logging at DEBUG level, tagged with
     * the manager.
     */
    fun logEvent(
        message: String,
        function: String
    ) {
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            LOG_TAG,
            message,
            VisxLogLevel.DEBUG,
            function,
            manager
        )
    }

    override fun onAdViewable() {
        manager.getActionTracker().onAdViewable()
    }

    override fun onAdLoadingStarted(visxAdManager: VisxAdManager) {
        manager.getActionTracker().onAdLoadingStarted(visxAdManager)
    }

    override fun onAdRequestStarted(visxAdManager: VisxAdManager) {
        // Passes this tracker's manager on, not the visxAdManager argument.
        manager.getActionTracker().onAdRequestStarted(manager)
        logEvent("AdRequestStarted", "onAdRequestStarted()")
    }

    /**
     * Only logs. The publisher's onAdResponseReceived is called directly from handleAdResponse
     * instead.
     */
    override fun onAdResponseReceived(visxAdManager: VisxAdManager, price: Double, currency: String) {
        logEvent("Header Bidding - AdResponseReceived", "onAdResponseReceived")
    }

    override fun onAdLoadingFailed(
        visxAdSDKManager: VisxAdManager,
        msg: String,
        errorCode: Int,
        loadingFinished: Boolean
    ) {
        val fullMessage = " Error message: $msg"

        // Cancelling the pending retry keeps at most one ServerRequestTask queued on the handler.
        if (manager.retryRunnable != null) {
            /*
             * to prevent multiple retries pending
             */
            manager.handler.removeCallbacks(manager.retryRunnable!!)
        }

        /*
         * when hiding the ad, make sure it doesn't push down the content
         */
        SizeManager.setLayoutSize(manager.containerWrapper, 0, 0)
        // Only modal interstitials record the failure in loadFailed.
        if (manager.modalInterstitial) {
            manager.loadFailed = true
        }

        // Each failure uses up one try; once remainingTries reaches zero or below, no retry is
        // scheduled, whatever loadingFinished says.
        manager.remainingTries--

        if (manager.remainingTries <= 0) {
            // Example: with remainingTries at 3 and loadingFinished false, the first two failures
            // (3→2, 2→1) queue retries and the third reaches 0 and lands here.
            manager.getActionTracker()
                .onAdLoadingFailed(manager, fullMessage, errorCode, loadingFinished)
            logEvent(
                "AdLoadingFailed" + " " +
                        "Maximum number of request tries exceeded, aborting." + " " + fullMessage,
                "onAdLoadingFailed"
            )

        } else if (loadingFinished) {
            // Final failure with tries left: the publisher is told and nothing is rescheduled.
            manager.getActionTracker()
                .onAdLoadingFailed(
                    manager,
                    fullMessage,
                    errorCode,
                    loadingFinished
                )
            logEvent(
                "AdLoadingFailed" + " " +
                        "Additional info: $fullMessage", "onAdLoadingFailed"
            )
        } else {
            val msg = "Failed to load ad, waiting to start next try in " +
                    "1 seconds." +
                    fullMessage
            Log.e("VISX-SDK", msg)
            // The runnable is stored so that the next failure can cancel it; the 1000 ms delay
            // matches the logged message.
            manager.retryRunnable =
                ServerRequestTask(manager)
            manager.handler
                .postDelayed(
                    manager.retryRunnable!!,
                    1000L
                )
            // The publisher still hears of each retryable failure, with loadingFinished false.
            manager.getActionTracker()
                .onAdLoadingFailed(
                    manager,
                    fullMessage,
                    errorCode,
                    loadingFinished
                )
            logEvent(
                "AdLoadingFailed" + " " +
                        "Additional info: $fullMessage", "onAdLoadingFailed"
            )
        }
    }

    override fun onAdLoadingFinished(
        visxAdManager: VisxAdManager,
        message: String
    ) {
        val maxSize = manager.adSizeHolder.maxSize
        // An empty effect is sent to the bridge as "none".
        var effect = manager.currentEffect

        if (effect.isEmpty()) {
            effect = "none"
        }

        // this sends the placement effect option (scroll/pull up,...)
        VisxBridgeHandler.setPlacementEffect(
            manager,
            effect,
            manager.width.toString(),
            manager?.height.toString(),
            manager?.width.toString(),
            manager?.height.toString()
        )
        // Label and brand markup are shown only after the ad has loaded, then cleared so the next
        // load does not reuse them.
        if (messageAbove.isNotEmpty()) manager.showAdvertisementMessageAbove(messageAbove)
        if (messageBelow.isNotEmpty()) manager.showAdvertisementMessageBelow(messageBelow)
        messageAbove = ""
        messageBelow = ""
        // The publisher hears of completion after the markup is shown but before the JavaScript
        // dimension and effect setup.
        manager.getActionTracker().onAdLoadingFinished(visxAdManager, message)

        // Dimensions are pushed only when both the container and the web view exist.
        if (manager.adViewContainer != null && manager?.visxAdView != null) {
            val adWidth = manager.width.toString()
            val adHeight = manager.height.toString()
            val currentWidth = manager.adViewContainer?.width.toString()
            val currentHeight = manager.adViewContainer?.height.toString()
            // When manager width and height both exceed 1, the ad size also serves as the current
            // size. Otherwise the container's measured size is used: width 320 and height 0 in a
            // 320x250 container gives initPlacementDimensions(320, 0, 320, 250).
            if (Convert.parseNumber(adHeight) > 1 && Convert.parseNumber(adWidth) > 1) {
                manager?.visxAdView?.runJavascript(
                    "mraid.initPlacementDimensions(" +
                            "" + adWidth + ", " +
                            "" + adHeight + ", " +
                            "" + adWidth + ", " +
                            "" + adHeight + ");"
                )
            } else {
                manager?.visxAdView?.runJavascript(
                    "mraid.initPlacementDimensions(" +
                            "" + adWidth + ", " +
                            "" + adHeight + ", " +
                            "" + currentWidth + ", " +
                            "" + currentHeight + ");"
                )
            }
        }


        // Same "none" fallback as above, recomputed from manager.currentEffect for the JavaScript
        // call.
        var finalEffect =
            if (manager.currentEffect.isNotEmpty()) manager.currentEffect else "none"

        if (manager.adViewContainer != null && manager?.visxAdView != null) {
            manager?.visxAdView?.runJavascript("mraid.initPlacementEffect('$finalEffect');")
        }

        logEvent("AdLoadingFinished", "onAdLoadingFinished()")

        // schedule expiration to 1800s for interstitial or 900s for other ads
        val expirationTimeout = if (manager.modalInterstitial) {
            "1800".toLong()
        } else {
            "900".toLong()
        }
        // The delay is in milliseconds, so 1800 gives 1,800,000 ms. If expirationHandler is null,
        // no expiry is scheduled.
        manager.expirationHandler?.postDelayed(
            ExpirationTimeoutUtil.createExpirationRunnable(this, manager),
            expirationTimeout * 1000
        )

        // userAgent is empty without a web view. publisherAdContainer is the simple class name of
        // the wrapper's parent, or the text "null" when there is none.
        manager.jsonEnv.put(JSONEnv.Category.DEVICE, "userAgent", manager.visxAdView?.settings?.userAgentString ?: "")
        manager.jsonEnv.put(
            JSONEnv.Category.PLACEMENT, "publisherAdContainer",
            manager.containerWrapper?.parent?.javaClass?.simpleName.toString()
        )

        // The maximum size is stored as a nested object with width and height.
        manager.jsonEnv.put(
            JSONEnv.Category.CREATIVE,
            "maxSize",
            JSONObject().apply {
                put("width", manager.adSizeHolder.maxWidth)
                put("height", manager.adSizeHolder.maxHeight)
            }
        )


        Effect.scrollForEffectUpdate(manager.anchorView)


        /**
         * show the modal interstitial if it has not been shown yet
         */
        if (manager.modalInterstitial && !manager.modalShown) {
            manager.showModalInterstitial()
        }
    }

    override fun onEffectChange(effect: String) {
        // Empty effects and repeats of the last forwarded effect are dropped before reaching the
        // publisher.
        if (effect.isEmpty() || effect == currentEffect) {
            return
        }
        currentEffect = effect
        manager.getActionTracker().onEffectChange(effect)
        logEvent("EffectChange: $effect", "onEffectChange")
    }

    /**
     * This callback and the landing page, interstitial and video callbacks below only log; the
     * publisher's tracker is not called from them.
     */
    override fun onAdClicked() {
        logEvent("AdClicked", "onAdClicked")
    }

    override fun onLandingPageOpened(inExternalBrowser: Boolean) {
        logEvent("LandingPageOpened", "onLandingPageOpened")
    }

    override fun onInterstitialWillBeClosed() {
        logEvent("InterstitialWillBeClosed", "onInterstitialWillBeClosed")
    }

    override fun onInterstitialClosed() {
        logEvent("InterstitialClosed", "onInterstitialClosed")
    }

    override fun onVideoFinished() {
        logEvent("VideoFinished", "onVideoFinished")
    }

    /**
     * marks the size as valid once width and height are positive and logs the change
     */
    override fun onAdSizeChanged(width: Int, height: Int) {
        if (height > 0 && width > 0) {
            hasValidSize = true
        }
        logEvent("SizeChange $width:$height", "onAdSizeChanged")
    }

    override fun onAdClosed() {
        logEvent("AdClosed", "onAdClosed");
        // For modal interstitials, closing also runs onAdResumeApplication, which only logs.
        if (manager.modalInterstitial) {
            onAdResumeApplication()
        }
    }

    override fun onAdResumeApplication() {
        logEvent("AdResumeApplication", "onAdResumeApplication");

    }

    override fun onAdLeftApplication() {
        logEvent("AdLeftApplication", "onAdLeftApplication");
    }

    /**
     * Deliberately empty; these events are neither logged nor forwarded.
     */
    override fun onLandingPageClosed() {}

    override fun stickyAdClosed(visxAdManager: VisxAdManager) {}

    override fun stickyAdOpened(visxAdManager: VisxAdManager) {}

    override fun stickyAdWillBeClosed(visxAdManager: VisxAdManager) {}

    companion object {
        /**
         * Tag for console log entries written by this class.
         */
        const val LOG_TAG = "InternalActionTrackerImpl"
    }
}
