/*
 * Loads and shows an AppLovin MAX rewarded ad whose ad ID holds an SDK key and an ad unit ID
 * separated by a colon. The unit ID is registered as in use with AppLovinMaxHelper during load and
 * released on unload, so two loaders cannot hold the same unit at once. From a successful load
 * until unload, waitingForRewardCallback tells the base class not to clear the interaction
 * listener. When the reward arrives, the listener is cleared explicitly.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.AppLovinMaxHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger

internal class AppLovinMaxRewardedVideo() : RewardedVideoAd() {
    private var rewardedAd: MaxRewardedAd? = null
    private var adUnitId: String? = null
    private var waitingForRewardCallback: Boolean = false

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // our additional info is in the network key, we need proper id for rewarded video
        val adSplit = adId.split(":").toTypedArray()

        // Only the first two parts are used: "key:unit:extra" loads unit "unit" with SDK key
        // "key". An adId without a colon fails.
        if(adSplit.size >= 2) {
            val sdkKey = adSplit[0]
            val unitId = adSplit[1]

            // The child-directed flag is passed as the age-restricted setting before the SDK
            // instance is obtained.
            AppLovinPrivacySettings.setIsAgeRestrictedUser(ChildNetworkStopList.isChildDirected, activity)

            val settings = AppLovinSdkSettings(activity)
            val appLovinSdk = AppLovinSdk.getInstance(sdkKey, settings, activity)
            appLovinSdk.mediationProvider = "max"
            appLovinSdk.settings.setMuted(isMuteVideoAds)

            // An ad unit ID may be held by one instance at a time; a second loader fails instead
            // of sharing the instance, and keeps no id to release.
            if(!AppLovinMaxHelper.addUnitIdInUse(unitId)) {
                notifyListenerThatAdFailedToLoad("adUnitId already in use")
                return false
            }
            adUnitId = unitId

            rewardedAd = MaxRewardedAd.getInstance(adUnitId, appLovinSdk, activity)
            val maxRewardedAd = rewardedAd!!
            maxRewardedAd.setListener(createMaxRewardedAdListener())
            maxRewardedAd.loadAd()
            // The flag stays true after the reward as well; only unloadInternal resets it.
            waitingForRewardCallback = true
            return true
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(AppLovinMaxRewardedVideo::class.java, "Not enough arguments for AppLovinMax config! Check your network key configuration."))
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }
    }

    override fun showInternal(): Boolean {
        val maxRewardedAd = rewardedAd
        // Nothing is shown until MAX reports the ad ready, so a call made before onAdLoaded
        // returns false.
        if(maxRewardedAd != null && maxRewardedAd.isReady) {
            rewardedAd?.showAd()
            return true
        }
        return false
    }

    override fun unloadInternal() {
        // The unit is released first so another loader can reserve it; then the MAX instance is
        // destroyed and the flag is cleared.
        adUnitId?.let {
            AppLovinMaxHelper.removeUnitIdInUse(it)
        }
        adUnitId = null
        rewardedAd?.destroy()
        rewardedAd = null
        waitingForRewardCallback = false
    }

    override fun shouldClearInteractionListener(): Boolean {
        return !waitingForRewardCallback
    }

    private fun createMaxRewardedAdListener(): MaxRewardedAdListener {
        return object : MaxRewardedAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdDisplayed(ad: MaxAd) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdClicked(ad: MaxAd) {
                notifyListenerThatAdWasClicked()
            }

            /**
             * The parameter adUnitId shadows the field; only the error message is reported.
             */
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                notifyListenerThatAdFailedToLoad(error.message)
            }

            /**
             * The deprecated video start and completion callbacks are left empty; only
             * onUserRewarded reports the reward.
             */
            @Deprecated("Deprecated in Java")
            override fun onRewardedVideoStarted(ad: MaxAd) {

            }

            @Deprecated("Deprecated in Java")
            override fun onRewardedVideoCompleted(ad: MaxAd) {

            }

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                notifyListenerThatUserEarnedIncentive(AATKitReward(reward.label, reward.amount.toString()))
                // Clearing the listener is posted to the handler, so it runs after the reward
                // notification and outside this callback.
                handler.post {
                    setInteractionListener(null)
                }

            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {

            }

            override fun onAdHidden(ad: MaxAd) {
            }
        }
    }
}
