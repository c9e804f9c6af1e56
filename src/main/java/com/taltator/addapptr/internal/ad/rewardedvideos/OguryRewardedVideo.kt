/*
 * Loads and shows an Ogury opt-in video as a rewarded ad, using the ad unit id the helper parses
 * from adId. A single listener created at load forwards Ogury events to the base ad's
 * notifications. The shouldNotifyResume flag ties show to close: showing sets it, and pause,
 * resume or the close callback clear it. So onAdClosed sends the fallback dismissal only if
 * neither pause nor resume has run since show.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import androidx.annotation.Keep
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.OguryHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.ogury.core.OguryError
import com.ogury.ed.OguryOptinVideoAd
import com.ogury.ed.OguryOptinVideoAdListener
import com.ogury.ed.OguryReward
import org.json.JSONException

@Keep
internal class OguryRewardedVideo : RewardedVideoAd() {

    private var rewardedVideo: OguryOptinVideoAd? = null
    /**
     * True only between a successful show and the first of close, pause or resume.
     */
    private var shouldNotifyResume = false

    @Throws(JSONException::class)
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        return when (val result = OguryHelper.initAndParseKey(activity.application, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                false
            }
            is ActionResult.Success -> {
                // The listener is set inside apply before load(), so load callbacks reach this
                // wrapper.
                rewardedVideo = OguryOptinVideoAd(activity, result.value.adUnitId).apply {
                    setListener(createRewardedVideoListener())
                    load()
                }
                true
            }
        }
    }

    override fun showInternal(): Boolean {
        val localOguryRewardedVideoAd = rewardedVideo
        return if (localOguryRewardedVideoAd != null && localOguryRewardedVideoAd.isLoaded) {
            // Set before show() so the flag is already true when any close callback arrives.
            shouldNotifyResume = true
            localOguryRewardedVideoAd.show()
            true
        } else {
            false
        }
    }

    override fun unloadInternal() {
        rewardedVideo = null
    }

    private fun createRewardedVideoListener(): OguryOptinVideoAdListener {
        return object : OguryOptinVideoAdListener {
            override fun onAdRewarded(oguryReward: OguryReward) {
                // The Ogury reward's name and value are passed through unchanged.
                notifyListenerThatUserEarnedIncentive(AATKitReward(oguryReward.name, oguryReward.value))
            }

            override fun onAdLoaded() {
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdDisplayed() {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdClicked() {
                notifyListenerThatAdWasClicked()
            }

            override fun onAdClosed() {
                if (shouldNotifyResume) {
                    // Reset first so a repeated close callback cannot dismiss twice.
                    shouldNotifyResume = false
                    fallbackNotifyListenerThatAdWasDismissed()
                }
            }

            override fun onAdError(oguryError: OguryError) {
                notifyListenerThatAdFailedToLoad(oguryError.localizedMessage)
            }
        }
    }

    /**
     * Clears the flag before the base pause runs, so a later close adds no fallback dismissal;
     * resume below does the same.
     */
    override fun pause() {
        shouldNotifyResume = false
        super.pause()
    }

    override fun resume(activity: Activity) {
        shouldNotifyResume = false
        super.resume(activity)
    }
}
