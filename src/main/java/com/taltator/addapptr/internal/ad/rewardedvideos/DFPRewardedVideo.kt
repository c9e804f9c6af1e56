/*
 * Loads and shows Google Ad Manager rewarded ads, optionally preceded by a Prebid demand request.
 * loadInternal configures MobileAds (mute and the child-directed tag) and builds the ad request.
 * It then either loads directly or, when the config's extra info yields a Prebid ad unit, calls
 * requestAdFromPrebid. That method races a 3.5 s timer against fetchDemand, and whichever acts
 * first triggers RewardedAd.load, with mPrebidRequestStatus as the state both sides share. The
 * load callback stores the ad, attaches the full-screen callback and a paid-event listener, and
 * reports the load; showInternal then shows the ad with a reward listener.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.ad.networkhelpers.PrebidHelper
import com.taltator.addapptr.ad.networkhelpers.PrebidHelper.PrebidRequestStatus
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.DFPHelper
import com.taltator.addapptr.internal.ad.networkhelpers.GoogleHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Timer

import org.prebid.mobile.RewardedVideoAdUnit
import org.prebid.mobile.Signals.PlaybackMethod
import org.prebid.mobile.Signals.Protocols
import org.prebid.mobile.VideoBaseAdUnit

internal class DFPRewardedVideo : RewardedVideoAd() {

    private var rewardedAd: RewardedAd? = null
    /**
     * IDLE until a Prebid request starts, then REQUESTED. It ends as RESPONDED or TIMEOUT
     * depending on whether fetchDemand or the timer acts first.
     */
    private var mPrebidRequestStatus = PrebidRequestStatus.IDLE
    /**
     * Timer for the current Prebid request; it is replaced on each request.
     */
    private var mPrebidTimeout: Timer? = null

    override fun showInternal(): Boolean {
        // Nothing is shown until the load callback has stored an ad. True is returned once show is
        // called, and display is reported later by the full-screen callback.
        rewardedAd?.let { ad ->
            ad.show(super.getActivity(), createOnUserEarnedRewardListener())
            return true
        }

        return false
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // The child account id is added to the ad unit key by DFPHelper before any load uses it.
        val enhancedAdId = DFPHelper.addChildAccountIdToKey(adId)
        MobileAds.initialize(super.getActivity())
        MobileAds.setAppMuted(isMuteVideoAds)
        // The child-directed tag is 1 when ChildNetworkStopList marks the app as child-directed,
        // else 0. The result replaces the global request configuration for later requests.
        val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(
                        if (ChildNetworkStopList.isChildDirected) 1 else 0 //same as COPPA
                )
                .build()
        MobileAds.setRequestConfiguration(requestConfiguration)
        val adRequest = DFPHelper.getAdRequest(targetingInformation)

        // Prebid
        PrebidHelper.initAndExtractAdUnit(activity.applicationContext, config.extraInfo)?.also {
            requestAdFromPrebid(adRequest, it, activity, enhancedAdId)
        } ?: RewardedAd.load(activity.applicationContext, enhancedAdId, adRequest, createRewardedAdLoadCallback())

        // Returns true at once; success or failure arrives later through the load callback.
        return true
    }

    private fun requestAdFromPrebid(
            adRequest: AdManagerAdRequest,
            prebidAdUnitId: String,
            activity: Activity,
            enhancedAdId: String
    ) {
        // Stops any timer from an earlier request so it cannot start a second load.
        mPrebidTimeout?.stop()
        // If no Prebid response arrives within 3500 ms, the status becomes TIMEOUT and the ad
        // loads anyway; a late response then only logs.
        mPrebidTimeout = Timer(3500L, {
            if (mPrebidRequestStatus != PrebidRequestStatus.RESPONDED) {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE,
                            Logger.formatMessage(this, "Prebid request timed out."))
                }
                mPrebidRequestStatus = PrebidRequestStatus.TIMEOUT
                RewardedAd.load(activity.applicationContext, enhancedAdId, adRequest, createRewardedAdLoadCallback())
            }
        }, false, false)
        mPrebidTimeout?.start()
        mPrebidRequestStatus = PrebidRequestStatus.REQUESTED
        val adUnit = RewardedVideoAdUnit(prebidAdUnitId)
        // The video parameters allow mp4 and flv with VAST 2 and 3, and autoplay with sound off or
        // on to match the mute flag.
        with(VideoBaseAdUnit.Parameters()) {
            mimes = listOf("video/x-flv", "video/mp4")
            playbackMethod =
                    if (isMuteVideoAds) {
                        listOf<PlaybackMethod>(PlaybackMethod.AutoPlaySoundOff)
                    } else {
                        listOf<PlaybackMethod>(PlaybackMethod.AutoPlaySoundOn)
                    }
            protocols = listOf<Protocols>(Protocols.VAST_2_0, Protocols.VAST_3_0)
            adUnit.parameters = this
        }

        // fetchDemand receives the same adRequest that RewardedAd.load uses afterwards, so demand
        // attached by Prebid travels with the load.
        adUnit.fetchDemand(adRequest) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE,
                        Logger.formatMessage(javaClass, "Prebid result code: $it"))
            }
            // Destroying the timer here keeps it from triggering a second load after this
            // response.
            mPrebidTimeout?.destroy()
            if (mPrebidRequestStatus == PrebidRequestStatus.TIMEOUT) {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE,
                            Logger.formatMessage(this, "Got prebid response for timed out request"))
                }
            } else {
                mPrebidRequestStatus = PrebidRequestStatus.RESPONDED
                RewardedAd.load(activity.applicationContext, enhancedAdId, adRequest, createRewardedAdLoadCallback())
            }
        }
    }

    override fun unloadInternal() {
        // Detaching the callback keeps a dropped ad from reporting dismiss, show or click events.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    private fun createRewardedAdLoadCallback(): RewardedAdLoadCallback {
        return object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                super.onAdLoaded(rewardedAd)
                this@DFPRewardedVideo.rewardedAd = rewardedAd
                // The callback is attached before the load is reported, so events from a later
                // show reach this instance.
                this@DFPRewardedVideo.rewardedAd?.fullScreenContentCallback = createFullScreenContentCallback()
                notifyListenerThatAdWasLoaded()
                this@DFPRewardedVideo.rewardedAd?.setOnPaidEventListener {
                    // The price is valueMicros divided by 1000; for example, 2,500,000 micros
                    // gives a price of 2500.0.
                    val valueDouble = it.valueMicros.toDouble() / 1000
                    notifyListenerNetworkImpression(AATKitNetworkImpression(
                            price = valueDouble,
                            currencyCode = it.currencyCode,
                            precisionType = GoogleHelper.aatKitPrecisionFrom(it.precisionType))
                    )
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                notifyListenerThatAdFailedToLoad(loadAdError.message)
            }
        }
    }

    private fun createOnUserEarnedRewardListener(): OnUserEarnedRewardListener {
        return OnUserEarnedRewardListener {
            // The reward type and the amount as text are passed on as the earned reward.
            notifyListenerThatUserEarnedIncentive(AATKitReward(it.type, it.amount.toString()))
        }
    }

    private fun createFullScreenContentCallback(): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Dismissal is reported through the base class's fallback notification.
                fallbackNotifyListenerThatAdWasDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                // A failure to show is reported through the load-failure notification with the
                // error message.
                notifyListenerThatAdFailedToLoad(adError.message)
            }

            override fun onAdShowedFullScreenContent() {
                // Pause and shown are reported when the full-screen content actually appears.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdClicked() {
                notifyListenerThatAdWasClicked()
            }
        }
    }
}
