/*
 * Wraps a Google Mobile Ads interstitial as a real-time bidder. loadSignals builds a request that
 * carries the request id in AdMob extras, generates a QueryInfo for it, and hands a signal map to
 * signalsDelegate. Once a bid wins, renderCreative loads an interstitial from the creative ad
 * string on the UI thread. The load callback stores the ad and attaches a full-screen callback
 * that forwards show, dismiss and click events to adDelegate and requests the bid's impression and
 * click URLs. adID, requestId and activity must be set before loadSignals, and adID and activity
 * before renderCreative; show works only after dspAdViewDidReceiveAd, and unload clears the ad.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.internal.ad.banners.AdMobDSPBanner
import com.taltator.addapptr.internal.ad.networkhelpers.AdMobDSPHelper
import com.taltator.addapptr.internal.http.GetRequest
import com.taltator.addapptr.internal.module.Logger
import com.melnoto.sdk.RTBDSPDelegate
import com.melnoto.sdk.protocols.RTBBidderExtraInfo
import com.melnoto.sdk.protocols.RTBDSPInterstitialDelegate
import com.melnoto.sdk.protocols.RTBDSPInterstitialProtocol
import java.util.HashMap

internal class AdMobDSPFullscreen : RTBDSPInterstitialProtocol {
    override var bidderName: String = "Admob"
    override var adID: String? = null
    override var requestId: String? = null

    /**
     * The setter only stores the value; loadSignals and renderCreative each return early while it
     * is null.
     */
    override var activity: Activity? = null
        set(activity) {

            field = activity
        }

    override var adDelegate: RTBDSPInterstitialDelegate? = null
    override var signalsDelegate: RTBDSPDelegate? = null

    /**
     * Set only in onAdLoaded, read by show and cleared by unload.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Kept from renderCreative so the full-screen callbacks can find the impression and click URLs
     * of the winning bid.
     */
    private var extraInfo: RTBBidderExtraInfo? = null


    /**
     * Each early return below only logs, so signalsDelegate hears neither success nor failure in
     * those cases.
     */
    override fun loadSignals() {
        if (adID == null){
            Logger.debug(this::class.java, "Missing adID")
            return
        }
        if (requestId == null) {
            Logger.debug(this::class.java, "Missing requestId")
            return
        }

        if (activity == null) {
            Logger.debug(this::class.java, "Missing activity")
            return
        }

        val adRequestBuilder = AdRequest.Builder().setRequestAgent("gravite")

        // These extras travel with the built request, so QueryInfo.generate sees them.
        val admobExtrasBundle = Bundle()
        // The request id goes into this bundle, which is attached to the request so these
        // extras reach QueryInfo.generate.
        admobExtrasBundle.putString("placement_req_id", requestId.toString())
        admobExtrasBundle.putString("query_info_type", "requester_type_2")
        admobExtrasBundle.putBoolean("is_hybrid_setup", true)
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, admobExtrasBundle)

        // let passes a non-null snapshot of the mutable activity property to generate.
        activity?.let {
            QueryInfo.generate(it,
                AdFormat.INTERSTITIAL,
                adRequestBuilder.build(),
                adID!!,
                object : QueryInfoGenerationCallback() {
                    override fun onSuccess(queryInfo: QueryInfo) {
                        Logger.debug(AdMobDSPFullscreen::class.java, "Got signals: $queryInfo")
                        // The map holds the query string, the ad id, a hybrid flag of "1", the kit
                        // version and the request id, under the keys from
                        // AdMobDSPHelper.Constants.
                        val result: MutableMap<String, String> = HashMap()
                        result[AdMobDSPHelper.Constants.SIGNAL.value] = queryInfo.query
                        // adID and requestId are read again when the callback runs, not taken from
                        // the checks made before generate.
                        result[AdMobDSPHelper.Constants.AD_ID.value] = adID!!
                        result[AdMobDSPHelper.Constants.ID_HYBRID.value] = "1"
                        result[AdMobDSPHelper.Constants.VERSION.value] = AATKit.getVersion()
                        result[AdMobDSPHelper.Constants.REQUEST_ID.value] = requestId!!

                        signalsDelegate?.didCollectSignals(this@AdMobDSPFullscreen, result)
                    }

                    override fun onFailure(error: String) {
                        Logger.debug(AdMobDSPFullscreen::class.java, "Failed to get signal with error: $error")

                        signalsDelegate?.didFailToCollectSignals(this@AdMobDSPFullscreen, error)

                    }

                })
        }
    }

    override fun renderCreative(creative: String?, extraInfo: RTBBidderExtraInfo?) {
        // Local copies let the null checks below smart-cast; requestId is not needed for
        // rendering.
        val adId = adID
        val activity = activity


        if (adId == null){
            Logger.debug(this::class.java, "Missing adID")
            return
        }
        if (activity == null){
            Logger.debug(this::class.java, "Missing activity")
            return
        }

        Logger.debug(this::class.java, "Will request ad with adString: $creative")
        // Stored before the load starts so that impression and click callbacks of this ad use this
        // bid's URLs.
        this.extraInfo = extraInfo
        val adRequest = AdRequest.Builder().setAdString(creative)

        // The load is posted to the main thread, so renderCreative can be called from any thread.
        activity.runOnUiThread {

            InterstitialAd.load(
                activity.applicationContext,
                adId,
                adRequest.build(),
                createInterstitialAdLoadCallback()
            )
        }

    }

    override fun pause() {
        Logger.verbose(AdMobDSPBanner::class.java, "Pausing ad")
    }

    override fun resume(activity: Activity) {
        Logger.verbose(AdMobDSPBanner::class.java, "Resuming ad with: $activity")
    }

    /**
     * Returns true as soon as a loaded ad exists and show is called on it; whether it actually
     * appears is reported later through the full-screen callback.
     */
    override fun show(activity: Activity?): Boolean {
        interstitialAd?.let {
            it.show(activity)
            return true
        }
        return false
    }

    override fun unload() {
        // The callback is detached before the reference is dropped, so later events from that ad
        // no longer reach adDelegate.
        interstitialAd?.fullScreenContentCallback = null
        extraInfo = null
        interstitialAd = null
    }

    /**
     * Each load gets a new callback object, and results are reported to the same adDelegate.
     */
    private fun createInterstitialAdLoadCallback() = object : InterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: InterstitialAd) {
            super.onAdLoaded(ad)
            interstitialAd = ad
            // The full-screen callback can only be attached once the ad object exists.
            interstitialAd?.fullScreenContentCallback = createFullScreenContentCallback()
            Logger.debug(AdMobDSPFullscreen::class.java, "ad loaded $ad")
            adDelegate?.dspAdViewDidReceiveAd(this@AdMobDSPFullscreen, bidderName)

        }

        override fun onAdFailedToLoad(p0: LoadAdError) {
            super.onAdFailedToLoad(p0)
            Logger.debug(AdMobDSPBanner::class.java, "failed to load ad with error: ${p0.message}")

            adDelegate?.dspAdViewDidFailToReceiveAd(
                this@AdMobDSPFullscreen,
                p0.message, bidderName
            )
        }
    }

    private fun createFullScreenContentCallback() = object : FullScreenContentCallback(
    ) {
        // Paired with dspAdViewDidPauseForAd in onAdShowedFullScreenContent: pause when the ad
        // opens, resume when it closes.
        override fun onAdDismissedFullScreenContent() {
            Logger.debug(AdMobDSPBanner::class.java, "Did close ad")
            adDelegate?.dspAdViewDidResumeAfterAd(this@AdMobDSPFullscreen, bidderName)
        }

        override fun onAdImpression() {
            // GetRequest is given the impression URL of the stored bid; nothing happens when there
            // is no extra info or no URL.
            extraInfo?.impressionUrl?.let {
                GetRequest(it, null, null)
            }
        }

        override fun onAdFailedToShowFullScreenContent(p0: AdError) {

        }

        override fun onAdShowedFullScreenContent() {
            Logger.debug(AdMobDSPBanner::class.java, "Will open ad")

            adDelegate?.dspAdViewDidPauseForAd(this@AdMobDSPFullscreen, bidderName)

        }

        override fun onAdClicked() {
            Logger.debug(AdMobDSPBanner::class.java, "Click on an ad")
            // The click URL request comes before the delegate call.
            extraInfo?.clickUrl?.let {
                GetRequest(it, null, null)
            }
            adDelegate?.dspAdViewDidRecordClick(this@AdMobDSPFullscreen, bidderName)

        }
    }

}
