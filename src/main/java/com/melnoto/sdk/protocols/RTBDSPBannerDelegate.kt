package com.melnoto.sdk.protocols

/**
 *
 * The [RTBDSPBannerDelegate] protocol is the delegate contract to receive ORTB SDK information. All
 * callbacks in the protocol provide a networkName string so the delegate can understand who is the
 * provider.
 */
interface RTBDSPBannerDelegate {

    /**
     * Notify the delegate the ad could not be received.
     *
     * @param ad Type which represents the bannerView
     * @param errorMessage the error message to determine what went wrong
     * @param networkName String holding bidderName
     */
    fun dspAdViewDidFailToReceiveAd(
        ad: RTBDSPBannerProtocol?, errorMessage: String?, networkName: String?
    )

    /**
     *
     * Notify the delegate the bidding is completed
     *
     * @param ad Type which represents the bannerView
     * @param networkName String holding bidderName
     */
    fun dspAdViewDidReceiveAd(
        ad: RTBDSPBannerProtocol?, networkName: String?
    )

    /**
     * Notify the delegate the ad is being presented. The format will vary depending on the type of ad
     * (i.e interstitial).
     *
     * @param ad Type which represents the bannerView
     * @param networkName String holding bidderName
     */
    fun dspAdViewDidPauseForAd(
        ad: RTBDSPBannerProtocol?, networkName: String?
    )

    /**
     * Notify the delegate the user has finished with the ad. This callback is important to let the
     * parent viewcontroller know is import to resume. If view controller dont resume, a black
     * background may be displayed when returning to this view controller.
     *
     * @param ad Type which represents the bannerView
     * @param networkName String holding bidderName
     */
    fun dspAdViewDidResumeAfterAd(
        ad: RTBDSPBannerProtocol?, networkName: String?
    )

    /**
     * Notify the delegate the ad recorded a click.
     *
     * @param ad Type which represents the bannerView
     * @param networkName String holding bidderName
     */
    fun dspAdViewDidRecordClick(
        ad: RTBDSPBannerProtocol?, networkName: String?
    )
}
