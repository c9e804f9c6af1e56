/*
 * Adapts a HyBid rewarded ad to the RewardedVideoAd lifecycle. loadInternal initializes the
 * PubNative library, claims the zone id parsed from the ad id, and starts a load whose results
 * arrive through the listener from createHyBidRewardedAdListener. That listener turns HyBid
 * callbacks into the base class's notify calls, and showInternal shows only once HyBid reports the
 * ad ready. The shouldNotifyResume flag is shared by the opened and closed callbacks and by the
 * pause and resume overrides, so a close is forwarded only if neither pause nor resume has run
 * since the open. unloadInternal destroys the ad and gives the zone back.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.PubNativeHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd

internal class PubNativeRewardedVideo : RewardedVideoAd() {

    private var zoneIdForRV: String? = null
    private var rewardedAd: HyBidRewardedAd? = null
    private var shouldNotifyResume = false

    /**
     * Returns false only when initialization or the zone claim fails. A true result means the
     * request was started, and load success or failure is reported later through the listener.
     */
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        PubNativeHelper.initAndExtractZoneId(activity.application, adId)
            .onError {
                loge("Failed to initialize PubNative library: $it")
                return false
            }.onSuccess { zoneId ->
                PubNativeHelper.addZoneIdInUse(zoneId).onError {
                    return false
                }.onSuccess {
                    zoneIdForRV = zoneId
                    rewardedAd = HyBidRewardedAd(activity, zoneId, createHyBidRewardedAdListener()).also {
                        it.load()
                    }
                }
            }
        return true
    }

    private fun createHyBidRewardedAdListener(): HyBidRewardedAd.Listener =
        object : HyBidRewardedAd.Listener {

            override fun onRewardedLoaded() {
                notifyListenerThatAdWasLoaded()
            }

            override fun onRewardedLoadFailed(throwable: Throwable) {
                notifyListenerThatAdFailedToLoad("error code: ${throwable.localizedMessage}")
            }

            override fun onRewardedOpened() {
                // Dismissal is only reported once per opened ad
                shouldNotifyResume = true

                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onRewardedClosed() {
                if (shouldNotifyResume) {
                    shouldNotifyResume = false
                    fallbackNotifyListenerThatAdWasDismissed()
                }
            }

            override fun onRewardedClick() {
                notifyListenerThatAdWasClicked()
            }

            override fun onReward() {
                notifyListenerThatUserEarnedIncentive(null)
            }
        }

    override fun showInternal(): Boolean {
        rewardedAd?.let {
            // With no ad created yet, or one not ready, this returns false so the caller sees that
            // the show failed.
            if (it.isReady) {
                it.show()
                return true
            }
        }
        return false
    }

    override fun unloadInternal() {
        rewardedAd?.destroy()
        rewardedAd = null
        // Releases the zone so another ad can claim it; skipped when the load never got that far.
        // Cleared after release, so a second unload cannot free a zone another ad holds by then.
        zoneIdForRV?.let { PubNativeHelper.removeZoneIdInUse(it) }
        zoneIdForRV = null
    }

    /**
     * Clearing the flag here means a close that arrives after a pause sends no dismissal.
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
