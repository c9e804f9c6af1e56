package com.melnoto.sdk

/**
 * An interface to receive ad-related events.
 */
interface RTBFullscreenDelegate {

    /**
     * The [fullscreenAd] object failed to receive a Bid offer.
     *
     * @param fullscreenAd the ad object for which the bid request failed.
     * @param error a description of the failure reason.
     * @param networkName the network responsible for this offer.
     */
    fun fullscreenAdDidFailToReceiveAd(fullscreenAd: RTBFullscreenAd, error: String, networkName: String)

    /**
     * This method is called when something occurs that causes the [fullscreenAd] view to leave the app.
     *
     * @param fullscreenAd the ad object for which the event occurred.
     * @param networkName the network responsible for the event.
     */
    fun fullscreenAdDidPauseForAd(fullscreenAd: RTBFullscreenAd, networkName: String)

    /**
     * The [fullscreenAd] object received a Bid offer.
     *
     * @param fullscreenAd the ad object for which the bid response received.
     * @param priceCPM the price of the winning bid.
     * @param networkName the network responsible for this offer.
     */
    fun fullscreenAdDidReceiveAd(fullscreenAd: RTBFullscreenAd, priceCPM: Float, networkName: String)

    /**
     * This method is called when a click on the [fullscreenAd] is recorded.
     *
     * @param fullscreenAd the ad object for which the event occurred.
     * @param networkName the network responsible for the event.
     */
    fun fullscreenAdDidRecordClick(fullscreenAd: RTBFullscreenAd, networkName: String)

    /**
     * This method is called when the [fullscreenAd] view is dismissed and the user is interacting with the app again.
     *
     * @param fullscreenAd the ad object for which the event occurred.
     * @param networkName the network responsible for the event.
     */
    fun fullscreenAdDidResumeAfterAd(fullscreenAd: RTBFullscreenAd, networkName: String)
}
