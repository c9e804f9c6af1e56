/*
 * Gives every ActionTracker callback an empty body, so a subclass overrides only the events it
 * cares about and silently ignores the rest.
 */
package com.zendelia.visx.sdk.adview.tracker

import com.zendelia.visx.sdk.VisxAdManager

/**
 * Predefined implementation for the delegate, which provides empty default implementations for every function, so inheriting classes only have to override the ones really used
 */
abstract class VisxCallbacks : ActionTracker {
    override fun onLandingPageOpened(inExternalBrowser: Boolean) {}
    override fun onAdClicked() {}
    override fun onAdSizeChanged(width: Int, height: Int) {}
    override fun onAdClosed() {}
    override fun onLandingPageClosed() {}
    override fun onAdResumeApplication() {}
    override fun onAdLeftApplication() {}
    override fun onInterstitialClosed() {}
    override fun onInterstitialWillBeClosed() {}
    override fun onVideoFinished() {}
    override fun stickyAdWillBeClosed(visxAdManager: VisxAdManager) {}
    override fun stickyAdClosed(visxAdManager: VisxAdManager) {}
    override fun stickyAdOpened(visxAdManager: VisxAdManager) {}
    override fun onAdRequestStarted(visxAdManager: VisxAdManager) {}
    override fun onAdResponseReceived(visxAdManager: VisxAdManager, price: Double, currency: String) {}
    override fun onAdViewable() {}

    /**
     * A no-op here, although InternalActionTrackerImpl still forwards this call to the publisher's
     * tracker.
     */
    @Deprecated("- just a signal, no implementation in the SDK")
    override fun onAdLoadingStarted(visxAdManager: VisxAdManager) {
    }

    override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {}
    /**
     * isFinal receives loadingFinished. A false value with tries remaining means a retry was
     * queued one second out, so more callbacks may follow.
     */
    override fun onAdLoadingFailed(
        visxAdManager: VisxAdManager,
        message: String,
        errorCode: Int,
        isFinal: Boolean
    ) {
    }

    /**
     * Still called by InternalActionTrackerImpl for each new non-empty effect.
     */
    @Deprecated("This function is deprecated and will be removed in a future version of the VisxSDK.")
    override fun onEffectChange(effect: String) {
    }
}
