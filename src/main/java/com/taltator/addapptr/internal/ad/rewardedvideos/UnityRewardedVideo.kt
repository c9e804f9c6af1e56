/*
 * Loads and shows a Unity Ads rewarded video for a placement id taken from UnityHelper.
 * loadInternal resolves the id and registers it as in use with UnityHelper before calling
 * UnityAds.load. showInternal passes a fresh show listener whose callbacks ignore placements other
 * than this instance's. waitingForRewardCallback is true from show start until show completion,
 * and shouldClearInteractionListener reports it. On completion the interaction listener is cleared
 * through the handler. unloadInternal releases the placement only if this instance's registration
 * returned true.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.UnityHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityRewardedVideo : RewardedVideoAd() {
    private var placementId: String? = null
    /**
     * Holds the Boolean value from addPlacementIdInUse; only true makes unloadInternal release the
     * placement.
     */
    private var usedPlacementId = false
    /**
     * True only from onUnityAdsShowStart to onUnityAdsShowComplete for this placement.
     */
    private var waitingForRewardCallback = false

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        val placementIdResult = UnityHelper.initAndExtractPlacementId(adId, activity)
        when (placementIdResult) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(placementIdResult.message)
                return false
            }
            is ActionResult.Success -> {
                placementId = placementIdResult.value
                // A Success result can still carry a null id, and that is reported as a load
                // failure.
                if (placementId == null) {
                    notifyListenerThatAdFailedToLoad("Unity Ads default placement is not initialized")
                    return false
                }
                // The !! follows the null check just above; Kotlin does not smart cast a mutable
                // property.
                val placementIdUsed = UnityHelper.addPlacementIdInUse(placementId!!)
                when (placementIdUsed) {
                    is ActionResult.Error -> {
                        notifyListenerThatAdFailedToLoad(placementIdUsed.message)
                        return false
                    }
                    is ActionResult.Success -> {
                        usedPlacementId = placementIdUsed.value
                    }
                }
                // The load callbacks do not compare placement ids, unlike the show callbacks
                // below.
                UnityAds.load(placementId, createIUnityAdsLoadListener())
                return true
            }
        }
    }

    private fun createIUnityAdsLoadListener(): IUnityAdsLoadListener {
        return object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String?,
                error: UnityAds.UnityAdsLoadError?,
                message: String?
            ) {
                notifyListenerThatAdFailedToLoad("$error, $message")
            }
        }
    }

    private fun createIUnityAdsShowListener(): IUnityAdsShowListener {
        return object : IUnityAdsShowListener {
            override fun onUnityAdsShowStart(placementName: String) {
                // Events for any other placement, such as one shown by another instance, are
                // ignored.
                if (placementId == placementName) {
                    notifyListenerPauseForAd()
                    notifyListenerThatAdIsShown()
                    waitingForRewardCallback = true
                }
            }

            override fun onUnityAdsShowClick(placementName: String) {
                if (placementId == placementName) {
                    notifyListenerThatAdWasClicked()
                }
            }

            override fun onUnityAdsShowComplete(
                placementName: String,
                unityAdsShowCompletionState: UnityAds.UnityAdsShowCompletionState
            ) {
                if (placementId == placementName) {
                    // Only COMPLETED grants the reward; any other completion state still ends the
                    // wait below.
                    if (unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.COMPLETED
                    ) {
                        notifyListenerThatUserEarnedIncentive(null)
                    }
                    waitingForRewardCallback = false
                    // Clearing the interaction listener is posted to the handler, so it runs after
                    // this callback has returned.
                    handler.post {
                        setInteractionListener(null)
                    }
                }
            }

            /**
             * A show failure sends no notification and leaves waitingForRewardCallback unchanged.
             */
            override fun onUnityAdsShowFailure(
                placementName: String,
                unityAdsShowError: UnityAds.UnityAdsShowError,
                message: String
            ) {
                // nothing
            }
        }
    }

    public override fun showInternal(): Boolean {
        // Always returns true; whether the ad actually shows comes only through the show listener.
        UnityAds.show(activity, placementId, createIUnityAdsShowListener())
        return true
    }

    public override fun unloadInternal() {
        // Releases the placement only when this instance's registration returned true, and it does
        // so once, because the flag is reset.
        if (usedPlacementId) {
            UnityHelper.removePlacementIdInUse(placementId!!)
            usedPlacementId = false
        }
    }

    /**
     * Returns false while a reward callback is pending, that is, between show start and show
     * completion for this placement.
     */
    override fun shouldClearInteractionListener(): Boolean {
        return !waitingForRewardCallback
    }
}
