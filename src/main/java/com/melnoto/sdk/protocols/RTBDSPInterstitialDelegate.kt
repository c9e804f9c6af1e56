package com.melnoto.sdk.protocols

/**
 * Interstitial counterpart of RTBDSPBannerDelegate. Unlike the banner contract, every ad, error
 * message and network name here is non-null, so callers must always pass the interstitial itself,
 * a bidderName and an error text. A Kotlin caller cannot pass null to these callbacks without a
 * compile error.
 */
interface RTBDSPInterstitialDelegate {
    /**
     *
     * Notify the delegate the ad could not be received.
     * @param ad Type which represents the interstitial
     * @param errorMessage the error message to determine what went wrong
     * @param networkName String holding bidderName
     */
    fun dspAdViewDidFailToReceiveAd(
        ad: RTBDSPInterstitialProtocol,
        errorMessage: String,
        networkName: String
    )

    /**
     * Notify the delegate the bidding is completed
     *
     * @param networkName String holding bidderName
     */
    fun dspAdViewDidReceiveAd(ad: RTBDSPInterstitialProtocol, networkName: String)


    /**
     * Notify the delegate the ad is being presented. The format will vary depending on the type of
     * ad (i.e interstitial).
     *
     * @param networkName String holding bidderName
     */
    fun dspAdViewDidPauseForAd(ad: RTBDSPInterstitialProtocol, networkName: String)


    /**
     * Notify the delegate the user has finished with the ad. This callback is important to let the
     * parent viewcontroller know is import to resume. If view controller dont resume, a black
     * background may be displayed when returning to this view controller.
     *
     * @param ad Type which represents the interstitial
     * @param networkName String holding bidderName
     */
    fun dspAdViewDidResumeAfterAd(ad: RTBDSPInterstitialProtocol, networkName: String)


    /**
     * Notify the delegate the ad recorded a click.
     *
     * @param ad Type which represents the interstitial
     * @param networkName String holding bidderName
     */
    fun dspAdViewDidRecordClick(ad: RTBDSPInterstitialProtocol, networkName: String)
}
