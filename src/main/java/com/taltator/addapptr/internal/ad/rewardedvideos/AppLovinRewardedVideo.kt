/*
 * Loads and shows AppLovin incentivized interstitials for the rewarded-video base class.
 * loadInternal splits the configured id into an SDK key and an optional zone id, claims a
 * single-use slot, and preloads the ad. The slot is the zone id, claimed through AppLovinHelper,
 * or a process-wide flag when there is no zone. The load listener stores the received ad and
 * reports it, and showInternal displays the preloaded interstitial with reward and click
 * listeners. unloadInternal returns whichever slot this instance claimed, so each successful load
 * should be followed by an unload before the same zone or the no-zone slot can be used again.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.AppLovinHelper

internal class AppLovinRewardedVideo : RewardedVideoAd() {
    companion object {
        /**
         * Shared by every instance in the process: true while some instance holds the single slot
         * for a rewarded video without a zone id. loadInternal sets it and the holder's
         * unloadInternal clears it.
         */
        private var usedRewardedVideoWithoutZoneId = false
    }

    private var myIncent: AppLovinIncentivizedInterstitial? = null
    private var ad: AppLovinAd? = null
    /**
     * Limits repeated click callbacks to one click report per instance; nothing in this class
     * resets it.
     */
    private var adWasClicked = false
    /**
     * Zone id claimed by this instance through AppLovinHelper, or null if none was claimed;
     * unloadInternal uses it to release the claim.
     */
    private var zoneId: String? = null
    /**
     * Marks that this instance, not another, set usedRewardedVideoWithoutZoneId, so only the
     * holder clears the shared flag.
     */
    private var holdsSlotWithoutZoneId = false

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // The id is either key or key:zone. For example, "abc:z1" gives key "abc" and zone "z1",
        // while "abc" gives the key only; parts after the second are ignored.
        val extractedIdArray = adId.split(":").toTypedArray()
        val appLovinSdkKey: String
        var appLovinZoneId: String? = null
        if (extractedIdArray.size >= 2) {
            appLovinSdkKey = extractedIdArray[0]
            appLovinZoneId = extractedIdArray[1]
        } else {
            appLovinSdkKey = extractedIdArray[0]
        }

        // The SDK instance is obtained per key, and the base class's mute flag is applied to its
        // settings before any preload.
        val appLovinSdk = AppLovinSdk.getInstance(
                appLovinSdkKey,
                AppLovinSdkSettings(activity), activity)
        appLovinSdk.settings.isMuted = isMuteVideoAds

        if (appLovinZoneId != null) {
            // A zone id may back only one loaded ad at a time; a second load with the same zone
            // fails instead of preloading. The id is kept only once this instance holds it.
            if (AppLovinHelper.addZoneIdInUse(appLovinZoneId)) {
                zoneId = appLovinZoneId
                myIncent = AppLovinIncentivizedInterstitial.create(appLovinZoneId, appLovinSdk)
                myIncent?.preload(createAdLoadListener())
                return true
            } else {
                notifyListenerThatAdFailedToLoad("zoneId already in use")
                return false
            }
        } else {
            myIncent = AppLovinIncentivizedInterstitial.create(appLovinSdk)

            // Only one instance at a time may load without a zone id; the flag is checked and set
            // here and released in unloadInternal.
            if (usedRewardedVideoWithoutZoneId) {
                notifyListenerThatAdFailedToLoad("AppLovin rewarded video is already used without zoneId")
                return false
            } else {
                usedRewardedVideoWithoutZoneId = true
                holdsSlotWithoutZoneId = true
            }
            myIncent = AppLovinIncentivizedInterstitial.create(appLovinSdk)
            myIncent?.preload(createAdLoadListener())
            return true
        }
    }

    private fun createAdLoadListener(): AppLovinAdLoadListener {
        return object : AppLovinAdLoadListener {
            override fun adReceived(appLovinAd: AppLovinAd) {
                ad = appLovinAd
                notifyListenerThatAdWasLoaded()
            }

            /**
             * The numeric SDK error code is passed on only as text in the failure message.
             */
            override fun failedToReceiveAd(errorCode: Int) {
                notifyListenerThatAdFailedToLoad("error code $errorCode")
            }
        }
    }

    private fun createAdClickListener(): AppLovinAdClickListener {
        return AppLovinAdClickListener {
            // Only the first click callback is reported to the listener.
            if (!adWasClicked) {
                adWasClicked = true
                notifyListenerThatAdWasClicked()
            }
        }
    }

    override fun showInternal(): Boolean {
        if (myIncent != null) {
            // Shown with the base class's activity; the two null arguments leave the video
            // playback and ad display listeners unset.
            myIncent?.show(activity, createRewardListener(), null, null, createAdClickListener())

            // Pause and shown are reported right after show is called, not from an SDK display
            // callback.
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            return true
        }

        return false
    }

    private fun createRewardListener(): AppLovinAdRewardListener {
        return object: AppLovinAdRewardListener {
            override fun userOverQuota(ad: AppLovinAd?, params: Map<String, String>?) {
                // leave it blank
            }

            override fun userRewardVerified(ad: AppLovinAd?, params: Map<String, String>?) {
                // The reward is built from the "currency" and "amount" entries of the verification
                // params. A missing key becomes the text "null" through toString, and null params
                // report a null reward.
                notifyListenerThatUserEarnedIncentive(
                        params?.let { AATKitReward(it["currency"].toString(), it["amount"].toString()) }
                )
            }

            override fun userRewardRejected(ad: AppLovinAd?, params: Map<String, String>?) {
                // leave it blank
            }

            override fun validationRequestFailed(ad: AppLovinAd, responseCode: Int) {
                // leave it blank
            }
        }
    }

    override fun unloadInternal() {
        // Releases whichever single-use slot loadInternal took, so the zone id or the no-zone slot
        // can be used by a later load; a slot this instance never got is left to its holder.
        if (zoneId != null) {
            AppLovinHelper.removeZoneIdInUse(zoneId as String)
            zoneId = null
        } else if (holdsSlotWithoutZoneId) {
            usedRewardedVideoWithoutZoneId = false
            holdsSlotWithoutZoneId = false
        }
    }
}
