/*
 * Wraps a Kidoz rewarded ad for the fullscreen ad base: loading initializes Kidoz through its
 * helper and requests an ad with a callback object created for that load. The callback stores the
 * ad it receives, and showing works only once that stored ad reports itself loaded. Other
 * callbacks forward shown, reward and failure events to the base listener methods.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import androidx.annotation.Keep
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.KidozHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.kidoz.sdk.api.ads.fullscreen.rewarded.RewardedAd
import com.kidoz.sdk.api.ads.fullscreen.rewarded.RewardedAdCallback
import com.kidoz.sdk.api.general.KidozError

@Keep
internal class KidozRewardedVideo : FullscreenAd() {

    /**
     * Filled only by onAdLoaded; once unloadInternal drops it, showInternal returns false.
     */
    private var kidozRewardedVideo: RewardedAd? = null

    override fun showInternal(): Boolean {
        // Copied to a local so the null check, isLoaded and show all act on the same object even
        // if a callback replaces the field meanwhile.
        val localKidozRewardedVideo = kidozRewardedVideo
        if (localKidozRewardedVideo != null && localKidozRewardedVideo.isLoaded) {
            localKidozRewardedVideo.show()
            return true
        }
        return false
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        return when (val result = KidozHelper.initialize(activity, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                false
            }
            is ActionResult.Success -> {
                // True means the request was issued; the outcome arrives later through the
                // callback.
                RewardedAd.load(activity, createRewardedAdCallback())
                true
            }
        }
    }

    override fun unloadInternal() {
        kidozRewardedVideo = null
    }

    private fun createRewardedAdCallback(): RewardedAdCallback {
        return object : RewardedAdCallback {
            override fun onAdLoaded(rewardedAd: RewardedAd?) {
                kidozRewardedVideo = rewardedAd
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdFailedToLoad(error: KidozError?) {
                // A null error or a null message falls back to the fixed text.
                notifyListenerThatAdFailedToLoad(error?.message ?: "Kidoz load failed")
            }

            override fun onAdShown(rewardedAd: RewardedAd?) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            /**
             * Close and impression events are not forwarded.
             */
            override fun onAdClosed(rewardedAd: RewardedAd?) {}

            override fun onAdImpression() {}

            override fun onAdFailedToShow(error: KidozError?) {
                notifyListenerThatAdFailedToLoad(error?.message ?: "Kidoz load failed")
            }

            override fun onRewardReceived() {
                // Kidoz gives no reward name or amount here, so null is passed.
                notifyListenerThatUserEarnedIncentive(null)
            }
        }
    }
}
