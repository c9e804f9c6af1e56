/*
 * Adapts the Vungle SDK's rewarded ad to the RewardedVideoAd base class. Loading goes through
 * VungleHelper.makeRequest. On success, the resolved placement id is stored and a RewardedAd is
 * created, given a listener and loaded. Listener callbacks are mostly forwarded to the base
 * class's notify methods, and only when the callback's placement id matches the stored one.
 * showInternal plays only once both fields are set and the SDK says the ad is playable, while
 * unloadInternal detaches the listener and drops the ad.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.VungleHelper
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError

class VungleRewardedVideo : RewardedVideoAd() {
    private var placementId: String? = null
    private var rewardedVideoAd: RewardedAd? = null

    /**
     * Returns whatever makeRequest returns. The actual load outcome arrives later, through
     * onFailed or the SDK listener callbacks.
     */
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        return VungleHelper.makeRequest(activity, adId, object : VungleHelper.LoadListener {
            override fun onFailed(reason: String) {
                notifyListenerThatAdFailedToLoad(reason)
            }

            override fun onSucceeded(placementId: String) {
                // Qualified with the outer class because the parameter shadows the field of the
                // same name.
                this@VungleRewardedVideo.placementId = placementId
                rewardedVideoAd =
                    RewardedAd(activity, placementId, AdConfig()).apply {
                        // The listener is attached before load() so that onAdLoaded and
                        // onAdFailedToLoad reach it.
                        adListener = createBaseAdListener()
                        load()
                    }
            }
        })
    }

    override fun showInternal(): Boolean {
        // Returns true only when a placement id is stored and the SDK reports the ad can play. In
        // every other case nothing is played and false is returned.
        placementId?.takeIf { rewardedVideoAd?.canPlayAd() == true }?.let {
            rewardedVideoAd?.play()
            return true
        }
        return false
    }

    override fun unloadInternal() {
        // Detaching the listener first keeps any later SDK callbacks from reaching the base class
        // after unload.
        rewardedVideoAd?.adListener = null
        rewardedVideoAd = null
    }

    private fun createBaseAdListener(): RewardedAdListener {
        return object : RewardedAdListener {
            override fun onAdClicked(baseAd: BaseAd) {
                // A case-sensitive comparison with the stored id drops events that belong to other
                // placements.
                if (placementId.equals(baseAd.placementId, ignoreCase = false)) notifyListenerThatAdWasClicked()
            }

            override fun onAdEnd(baseAd: BaseAd) {
                // no-op
            }

            override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
                if (placementId.equals(baseAd.placementId, ignoreCase = false)) {
                    notifyListenerThatAdFailedToLoad(adError.localizedMessage)
                }
            }

            override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
                if (placementId.equals(baseAd.placementId, ignoreCase = false)) {
                    // Play failures are reported through the load-failure notification, with a
                    // "Failed to play:" prefix on the message.
                    notifyListenerThatAdFailedToLoad("Failed to play: ${adError.localizedMessage}")
                }
            }

            override fun onAdImpression(baseAd: BaseAd) {
                // no-op
            }

            override fun onAdLeftApplication(baseAd: BaseAd) {
                // no-op
            }

            override fun onAdLoaded(baseAd: BaseAd) {
                // Loaded is reported only if the ad is playable and its placement matches. Every
                // other case, a placement mismatch included, is reported as a load failure.
                if (baseAd.canPlayAd() && placementId.equals(baseAd.placementId, ignoreCase = false)) {
                    notifyListenerThatAdWasLoaded()
                } else {
                    notifyListenerThatAdFailedToLoad("Vungle rewardedVideo ad cannot play")
                }
            }

            override fun onAdRewarded(baseAd: BaseAd) {
                if (placementId.equals(baseAd.placementId, ignoreCase = false)) {
                    // The reward is reported with null, so no reward details are passed on.
                    notifyListenerThatUserEarnedIncentive(null)
                }
            }

            override fun onAdStart(baseAd: BaseAd) {
                if (placementId.equals(baseAd.placementId, ignoreCase = false)) {
                    // The pause notification is sent before the shown notification.
                    notifyListenerPauseForAd()
                    notifyListenerThatAdIsShown()
                }
            }
        }
    }
}
