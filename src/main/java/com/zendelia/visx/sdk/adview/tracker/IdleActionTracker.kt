/*
 * Implements every ActionTracker callback with an empty body, so an instance can fill any place
 * that needs a tracker while every lifecycle event is ignored. It keeps no state, so its instances
 * behave identically.
 */
package com.zendelia.visx.sdk.adview.tracker

import com.zendelia.visx.sdk.VisxAdManager

/**
 * Internal, so only code inside this module can create it.
 */
internal class IdleActionTracker : ActionTracker {
    override fun onAdLoadingStarted(visxAdManager: VisxAdManager) {
    }

    override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {
    }

    /**
     * Failures are dropped without trace, including those flagged with isFinal.
     */
    override fun onAdLoadingFailed(
        visxAdManager: VisxAdManager,
        message: String,
        errorCode: Int,
        isFinal: Boolean
    ) {
    }

    override fun onAdResponseReceived(visxAdManager: VisxAdManager, price: Double, currency: String) {
    }

    override fun onAdRequestStarted(visxAdManager: VisxAdManager) {
    }

    override fun stickyAdOpened(visxAdManager: VisxAdManager) {
    }

    override fun stickyAdWillBeClosed(visxAdManager: VisxAdManager) {
    }

    override fun stickyAdClosed(visxAdManager: VisxAdManager) {
    }

    override fun onEffectChange(effect: String) {
    }

    override fun onAdViewable() {
    }

    override fun onVideoFinished() {
    }

    override fun onLandingPageOpened(inExternalBrowser: Boolean) {
    }

    /**
     * Kept because the interface still declares this deprecated callback without a default.
     */
    override fun onLandingPageClosed() {
    }

    override fun onAdClicked() {
    }

    override fun onAdClosed() {
    }

    override fun onInterstitialWillBeClosed() {
    }

    override fun onInterstitialClosed() {
    }

    override fun onAdLeftApplication() {
    }

    override fun onAdResumeApplication() {
    }

    /**
     * Size changes are ignored, so nothing relayouts in response.
     */
    override fun onAdSizeChanged(width: Int, height: Int) {
    }
}
