package com.melnoto.sdk

/**
 * Delegate interface for handling banner view lifecycle events and user interactions.
 */
interface RTBBannerViewDelegate {
    /**
     * Called when banner view loads an ad
     *
     * @param bannerView rtb banner view instance.
     * @param priceCPM price cost per mille, on how much impressions is worth.
     * @param networkName identification of buyer.
     */
    fun bannerViewDidReceiveAd(bannerView: RTBBannerView, priceCPM : Float, networkName : String)

    /**
     * Called when banner view failed to receive an ad
     *
     * @param bannerView rtb banner view instance.
     * @param error error description.
     * @param networkName identification of buyer.
     */
    fun bannerViewDidFailToReceiveAd(bannerView: RTBBannerView, error : String, networkName : String)

    /**
     * Called when banner view receives a click.
     *
     * @param bannerView rtb banner view instance.
     * @param networkName identification of buyer.
     */
    fun bannerViewDidRecordClick(bannerView: RTBBannerView, networkName : String)

    /**
     * Called when banner view pauses app after tap.
     *
     * @param bannerView rtb banner view instance.
     * @param networkName identification of buyer.
     */
    fun bannerViewDidPauseForAd(bannerView: RTBBannerView, networkName: String)

    /**
     * Called when banner view resumes app after tap.
     *
     * @param bannerView rtb banner view instance.
     * @param networkName identification of buyer.
     */
    fun bannerViewDidResumeAfterAd(bannerView: RTBBannerView, networkName: String)
}
