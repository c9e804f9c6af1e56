/*
 * Declares the callbacks an ad host receives across an ad's lifecycle: loading and request
 * progress, the response price and currency, sticky and interstitial closing phases, viewability,
 * clicks, landing pages, leaving and resuming the app, and size changes. Loading, request and
 * sticky callbacks carry the VisxAdManager involved; the others carry only event data.
 */
package com.zendelia.visx.sdk.adview.tracker

import com.zendelia.visx.sdk.VisxAdManager

/**
 * Callbacks for tracking ad lifecycle events
 */
interface ActionTracker {
    fun onAdLoadingStarted(visxAdManager: VisxAdManager)

    fun onAdLoadingFinished(
        visxAdManager: VisxAdManager,
        message: String
    )

    fun onAdLoadingFailed(visxAdManager: VisxAdManager, message: String, errorCode: Int, isFinal: Boolean)

    fun onAdResponseReceived(visxAdManager: VisxAdManager, price: Double, currency: String)

    fun onAdRequestStarted(visxAdManager: VisxAdManager)

    fun stickyAdOpened(visxAdManager: VisxAdManager)
    fun stickyAdWillBeClosed(visxAdManager: VisxAdManager)
    fun stickyAdClosed(visxAdManager: VisxAdManager)

    fun onEffectChange(effect: String)

    fun onAdViewable()

    fun onVideoFinished()

    fun onLandingPageOpened(inExternalBrowser: Boolean)

    /**
     * There is no default body, so every implementation must still override this deprecated
     * callback.
     */
    @Deprecated(message = "- will be removed in future")
    fun onLandingPageClosed()

    fun onAdClicked()

    fun onAdClosed()

    fun onInterstitialWillBeClosed()

    fun onInterstitialClosed()

    fun onAdLeftApplication()

    fun onAdResumeApplication()

    fun onAdSizeChanged(width: Int, height: Int)
}
