/*
 * Adapts an AdMob banner to a real-time-bidding protocol in two phases. loadSignals builds an ad
 * request with network extras, asks the Google Mobile Ads query API for a bidding signal, and
 * hands signalsDelegate a string map holding that signal with the ad id, request id and SDK
 * version. After a bid, renderCreative turns the winning creative string into an AdView sized from
 * the earlier setBannerSize call and loads it on the UI thread. Load, failure, open, close and
 * click events then go to adDelegate. Click and impression tracking URLs from the stored extra
 * info are passed to GetRequest, and unload destroys the view and drops that info.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.View
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.internal.ad.networkhelpers.AdMobDSPHelper
import com.taltator.addapptr.internal.http.GetRequest
import com.taltator.addapptr.internal.module.Logger
import com.melnoto.sdk.RTBDSPDelegate
import com.melnoto.sdk.protocols.RTBBidderExtraInfo
import com.melnoto.sdk.protocols.RTBDSPBannerDelegate
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol
import java.util.HashMap

/**
 * State here is shared by both phases: adID and activity are needed by both, requestId only by
 * loadSignals, and setBannerSize must run before renderCreative.
 */
internal class AdMobDSPBanner : RTBDSPBannerProtocol {
    override var adID: String? = null
    override var activity: Activity? = null
    override var signalsDelegate: RTBDSPDelegate? = null
    override var adDelegate: RTBDSPBannerDelegate? = null
    override var requestId: String? = null
    /**
     * Passed unchanged to every adDelegate callback as the bidder label.
     */
    override var bidderName: String = "Admob"

    private var adView: AdView? = null
    private var size: Size? = null
    /**
     * Set in renderCreative and read by the click and impression callbacks; after unload clears
     * it, those callbacks send no tracking request.
     */
    private var extraInfo: RTBBidderExtraInfo? = null

    /**
     * Returns the AdView created by renderCreative, or null before rendering or after unload; a
     * non-null view does not mean the load succeeded.
     */
    override val bannerView: View?
        get() {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Retrieving an ad for ad view: $adView"))
        }
        return adView
    }

    /**
     * A missing adID, requestId or activity ends the call with only a debug log, so
     * signalsDelegate receives neither success nor failure in that case.
     */
    override fun loadSignals() {

        if (adID == null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Missing adID"))
            }
            return
        }

        if (requestId == null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Missing requestId"))
            }
            return
        }

        if (activity == null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Missing activity"))
            }
            return
        }

        // The request agent and the extras below (request id, hybrid setup) reach QueryInfo
        // generation.
        val builder = AdRequest.Builder().setRequestAgent("gravite")

        val bundle = Bundle()
        bundle.putString("placement_req_id", requestId.toString())
        bundle.putString("query_info_type", "requester_type_2")
        bundle.putBoolean("is_hybrid_setup", true)
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)

        // A mutable property cannot be smart-cast, so the elvis re-check yields a non-null Context
        // even though activity was checked above.
        val context: Context = activity ?: return
        QueryInfo.generate(
            context,
            AdFormat.BANNER,
            builder.build(),
            adID!!,
            object : QueryInfoGenerationCallback() {
                override fun onFailure(error: String) {
                    if (Logger.isLoggable(Log.DEBUG)) {
                        Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Failed to get signal with error: $error"))
                    }
                    signalsDelegate?.didFailToCollectSignals(this@AdMobDSPBanner, error)
                }

                override fun onSuccess(queryInfo: QueryInfo) {
                    if (Logger.isLoggable(Log.DEBUG)) {
                        Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Got signals: $queryInfo"))
                    }

                    // The callback reads adID and requestId when it runs, not when generate was
                    // called; ID_HYBRID is the fixed "1" that goes with the is_hybrid_setup extra.
                    val payload: MutableMap<String, String> = HashMap()
                    payload[AdMobDSPHelper.Constants.SIGNAL.value] = queryInfo.query
                    payload[AdMobDSPHelper.Constants.AD_ID.value] = adID!!
                    payload[AdMobDSPHelper.Constants.ID_HYBRID.value] = "1"
                    payload[AdMobDSPHelper.Constants.VERSION.value] = AATKit.getVersion()
                    payload[AdMobDSPHelper.Constants.REQUEST_ID.value] = requestId!!

                    signalsDelegate?.didCollectSignals(this@AdMobDSPBanner, payload)

                }
            })
    }

    /**
     * creative is the ad string from the winning bid; each check below returns early with only a
     * debug log and no adDelegate callback.
     */
    override fun renderCreative(creative: String?, extraInfo: RTBBidderExtraInfo?) {

        // A local copy lets the later null check smart-cast activity for the AdView constructor
        // and runOnUiThread.
        val activity = activity
        if (adID == null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Missing adID"))
            }
            return
        }

        if (size == null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Missing size"))
            }
            return
        }

        if (activity == null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Missing activity"))
            }
            return
        }

        // For example, setBannerSize(Size(320, 53)) yields AdSize.BANNER, while Size(320, 100)
        // yields null and rendering stops here.
        val adSize = bannerSize
        if (adSize == null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Missing adSize"))
            }
            return
        }

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Will request ad with adString: $creative"))
        }

        // Stored before the load so the click and impression callbacks use the tracking URLs of
        // this bid.
        this.extraInfo = extraInfo
        val builder = AdRequest.Builder().setAdString(creative)

        // The view is created and configured on the calling thread; only loadAd is posted to the
        // UI thread.
        adView = AdView(activity)
        adView!!.adUnitId = adID!!
        adView!!.setAdSize(adSize)
        adView!!.adListener = createAdListener()

        // The runnable reads adView when it runs, so if unload happens first the safe call finds
        // null and nothing loads.
        activity.runOnUiThread(Runnable {
            adView?.loadAd(builder.build())
        })
    }

    /**
     * Pause and resume only log; the AdView itself is not paused or resumed.
     */
    override fun pause() {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(Log.VERBOSE, Logger.formatMessage(AdMobDSPBanner::class.java, "Pausing ad"))
        }
    }

    override fun resume(activity: Activity) {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(Log.VERBOSE, Logger.formatMessage(AdMobDSPBanner::class.java, "Resuming ad with: $activity"))
        }
    }

    override fun setBannerSize(size: Size) {
        this.size = size
    }

    /**
     * After this, bannerView returns null and later clicks or impressions send no tracking
     * request.
     */
    override fun unload() {
        adView?.destroy()
        extraInfo = null
        adView = null
    }

    /**
     * Size compares by width and height, so 320x53 and 320x50 both map to AdSize.BANNER; any other
     * size gives null.
     */
    private val bannerSize: AdSize?
        get() {
            return when (size) {
                Size(320, 53), Size(320, 50) -> AdSize.BANNER
                Size(728, 90) -> AdSize.LEADERBOARD
                Size(300, 250) -> AdSize.MEDIUM_RECTANGLE
                Size(468, 60) -> AdSize.FULL_BANNER
                else -> null
            }
        }

    /**
     * AdMob events map onto the delegate: opening an ad is reported as a pause, closing it as a
     * resume.
     */
    private fun createAdListener(): AdListener =
        object : AdListener() {
            override fun onAdLoaded() {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "ad loaded $adView"))
                }
                this@AdMobDSPBanner.adDelegate?.dspAdViewDidReceiveAd(this@AdMobDSPBanner, bidderName)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "failed to load ad with error: ${error.message}"))
                }
                this@AdMobDSPBanner.adDelegate?.dspAdViewDidFailToReceiveAd(this@AdMobDSPBanner, error.message, bidderName)
            }

            override fun onAdOpened() {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Will open ad"))
                }
                this@AdMobDSPBanner.adDelegate?.dspAdViewDidPauseForAd(this@AdMobDSPBanner, bidderName)
            }

            override fun onAdClosed() {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Did close ad"))
                }
                this@AdMobDSPBanner.adDelegate?.dspAdViewDidResumeAfterAd(this@AdMobDSPBanner, bidderName)
            }

            override fun onAdClicked() {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(AdMobDSPBanner::class.java, "Click on an ad"))
                }
                // The click tracking URL is handed to GetRequest before the click is reported to
                // adDelegate.
                extraInfo?.let {
                    it.clickUrl?.let { clickUrl ->
                        GetRequest(clickUrl, null, null)
                    }
                }
                this@AdMobDSPBanner.adDelegate?.dspAdViewDidRecordClick(this@AdMobDSPBanner, bidderName)
            }

            // Impressions are not reported to adDelegate; only the stored impression URL is passed
            // to GetRequest.
            override fun onAdImpression() {
                extraInfo?.let {
                    it.impressionUrl?.let { impressionUrl ->
                        GetRequest(impressionUrl, null, null)
                    }
                }
            }
        }
}
