/*
 * Adapts a Smaato rewarded interstitial to RewardedVideoAd. loadInternal resolves the ad space id
 * through SmaatoHelper and starts RewardedInterstitial.loadAd with a listener created for each
 * load. That listener is the only place the loaded RewardedInterstitialAd is stored, so
 * showInternal has something to show only after onAdLoaded has run. Callbacks map to the base
 * class notifications, while TTL expiry and close are ignored. unloadInternal just drops both
 * references.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.SmaatoHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.smaato.sdk.rewarded.EventListener
import com.smaato.sdk.rewarded.RewardedError
import com.smaato.sdk.rewarded.RewardedInterstitial
import com.smaato.sdk.rewarded.RewardedInterstitialAd
import com.smaato.sdk.rewarded.RewardedRequestError

internal class SmaatoRewardedVideo : RewardedVideoAd() {

    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    private var rewardedEventListener: EventListener? = null

    /**
     * An error from SmaatoHelper is reported as a load failure and the method returns false.
     * Otherwise it returns true at once, and the outcome arrives later through the listener.
     */
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        SmaatoHelper.initAndExtractAdSpaceId(adId, this.activity.application)
            .onError {
                notifyListenerThatAdFailedToLoad(it)
                return false
            }.onSuccess {

                // The listener is kept in a field as well as passed to loadAd, and unloadInternal
                // clears it.
                rewardedEventListener = createRewardedEventListener()

                RewardedInterstitial.loadAd(it, rewardedEventListener!!)
            }
        return true
    }

    override fun showInternal(): Boolean {
        rewardedInterstitialAd?.showAd()
        return true
    }

    override fun unloadInternal() {
        rewardedEventListener = null
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd = null
        }
    }

    private fun createRewardedEventListener(): EventListener {
        return object : EventListener {
            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                rewardedInterstitialAd = ad
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdFailedToLoad(rewardedRequestError: RewardedRequestError) {
                notifyListenerThatAdFailedToLoad(rewardedRequestError.rewardedError.toString())
            }

            /**
             * An error on an ad that has already loaded is also reported through the load-failure
             * notification.
             */
            override fun onAdError(
                rewardedInterstitialAd: RewardedInterstitialAd, rewardedError: RewardedError
            ) {
                notifyListenerThatAdFailedToLoad(rewardedError.toString())
            }

            override fun onAdTTLExpired(rewardedInterstitialAd: RewardedInterstitialAd) {
                // nothing
            }

            /**
             * The pause notification is sent before the shown notification.
             */
            override fun onAdStarted(rewardedInterstitialAd: RewardedInterstitialAd) {
                notifyListenerPauseForAd()

                notifyListenerThatAdIsShown()
            }

            override fun onAdClicked(rewardedInterstitialAd: RewardedInterstitialAd) {
                notifyListenerThatAdWasClicked()
            }

            override fun onAdClosed(rewardedInterstitialAd: RewardedInterstitialAd) {
                // nothing
            }

            override fun onAdReward(rewardedInterstitialAd: RewardedInterstitialAd) {
                notifyListenerThatUserEarnedIncentive(null)
            }
        }
    }
}
