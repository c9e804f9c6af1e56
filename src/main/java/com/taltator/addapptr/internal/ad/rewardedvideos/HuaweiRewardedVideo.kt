/*
 * Loads and shows a Huawei Ads rewarded ad through the shared base class. loadInternal initializes
 * HwAds, applies the mute flag and the network request options, then creates a RewardAd and loads
 * it with a listener that reports loaded or failed. showInternal presents the ad only when
 * isLoaded is true and attaches a status listener that signals pause, shown and the reward. pause
 * and resume pass the lifecycle on to the SDK object around the base class calls, and
 * unloadInternal destroys and releases it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.reward.Reward
import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdLoadListener
import com.huawei.hms.ads.reward.RewardAdStatusListener
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.HuaweiHelper

class HuaweiRewardedVideo : RewardedVideoAd() {

    private var rewardAd: RewardAd? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // Init and mute run on every load, so a change to isMuteVideoAds takes effect with the
        // next request.
        HwAds.init(activity)
        HwAds.setVideoMuted(isMuteVideoAds)
        HuaweiHelper.setRequestOptions(config.network)
        val adParam = AdParam.Builder().build()
        rewardAd = RewardAd(activity, adId)
        rewardAd!!.loadAd(adParam, createRewardAdLoadListener())
        // The method returns right after the request starts; the outcome comes through the load
        // listener.
        return true
    }

    override fun showInternal(): Boolean {
        rewardAd?.let {
            return if (it.isLoaded) {
                it.show(activity, createRewardAdStatusListener())
                true
            } else {
                false
            }
        }
        return false
    }

    override fun unloadInternal() {
        rewardAd?.destroy()
        rewardAd = null
    }

    override fun pause() {
        rewardAd?.pause()
        super.pause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)
        rewardAd?.resume()
    }

    private fun createRewardAdLoadListener(): RewardAdLoadListener{
        return object : RewardAdLoadListener() {
            override fun onRewardAdFailedToLoad(errorCode: Int) {
                // Only a numeric code is available, so a code of 3 gives the message "error code
                // 3".
                notifyListenerThatAdFailedToLoad("error code $errorCode")
                super.onRewardAdFailedToLoad(errorCode)
            }

            override fun onRewardedLoaded() {
                super.onRewardedLoaded()
                notifyListenerThatAdWasLoaded()
            }
        }
    }

    private fun createRewardAdStatusListener(): RewardAdStatusListener {
        return object : RewardAdStatusListener() {
            override fun onRewardAdOpened() {
                // Pause and shown are signalled when the ad actually opens, not when show is
                // called.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
                super.onRewardAdOpened()
            }

            override fun onRewarded(reward: Reward) {
                // The amount is turned into text because AATKitReward is built from two strings
                // here.
                notifyListenerThatUserEarnedIncentive(AATKitReward(reward.name, reward.amount.toString()))
                super.onRewarded(reward)
            }
        }
    }
}
