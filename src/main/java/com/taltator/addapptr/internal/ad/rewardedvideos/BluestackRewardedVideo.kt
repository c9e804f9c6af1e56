/*
 * Loads and shows Bluestack rewarded videos through the mngads SDK. loadInternal expects an id of
 * the form adSpace:placement, initializes the SDK through BluestackHelper, and claims the
 * placement id so that no other instance uses it at the same time. It then starts a load whose
 * listener relays load, show, click and reward events to the base class. showInternal shows only
 * when the SDK reports the video ready, and unloadInternal releases the SDK object and returns the
 * placement id.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log

import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.mngads.MAdvertiseRewardedVideo
import com.mngads.listener.MAdvertiseRewardedVideoListener
import com.mngads.models.MAdvertiseVideoReward

internal class BluestackRewardedVideo : RewardedVideoAd() {
    private var mAdvertiseRewardedVideo: MAdvertiseRewardedVideo? = null
    /**
     * Placement id claimed through BluestackHelper. It is non-null only after a successful claim
     * and is cleared on unload.
     */
    private var placementId: String? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        val ids = adId.split(":").toTypedArray()

        // For example, "123:456" gives ad space "123" and placement "456", later formatted as
        // "/123/456". An id with fewer than two parts logs a warning and fails.
        if (ids.size >= 2) {
            val adSpaceId = ids[0]
            val placementId = ids[1]
            try {
                // If initialization fails, the load ends before any placement is claimed.
                if (!BluestackHelper.initialize(activity, adSpaceId)) {
                    notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                    return false
                }
                val formattedId = String.format("/%s/%s", adSpaceId, placementId)

                val mngPreference = BluestackHelper.createMngPreference(
                        activity = activity,
                        targetingInformation = targetingInformation
                )

                // If another instance already holds the placement, the load fails without creating
                // an ad object.
                return if (BluestackHelper.addPlacementIdInUse(placementId)) {
                    this.placementId = placementId
                    mAdvertiseRewardedVideo = MAdvertiseRewardedVideo(activity)
                    mAdvertiseRewardedVideo?.setPlacementId(formattedId)
                    mAdvertiseRewardedVideo?.setRewardedVideoListener(
                            createRewardedVideoListener())
                    mAdvertiseRewardedVideo?.loadRewardedVideo(mngPreference)
                    true
                } else {
                    notifyListenerThatAdFailedToLoad("placementId $placementId is already in use")
                    false
                }
            } catch (e: Exception) {
                notifyListenerThatAdFailedToLoad(e.message)
                return false
            }
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN,
                        Logger.formatMessage(
                                javaClass,
                                "Not enough arguments for Bluestack config! Check your network key configuration."
                        ))
            }

            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }
    }

    private fun createRewardedVideoListener(): MAdvertiseRewardedVideoListener {
        return object : MAdvertiseRewardedVideoListener {
            override fun onRewardedVideoLoaded() {
                notifyListenerThatAdWasLoaded()
            }

            /**
             * Every SDK error is reported through the load-failure notification with its localized
             * message.
             */
            override fun onRewardedVideoError(exception: Exception) {
                notifyListenerThatAdFailedToLoad(exception.localizedMessage)
            }

            /**
             * Pause and shown are reported only when the SDK says the video has appeared.
             */
            override fun onRewardedVideoAppeared() {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onRewardedVideoClicked() {
                notifyListenerThatAdWasClicked()
            }

            override fun onRewardedVideoCompleted(mAdvertiseVideoReward: MAdvertiseVideoReward?) {
                // The reward's type and its amount as text become the reward; a missing reward
                // object reports a null reward.
                if (mAdvertiseVideoReward != null) {
                    notifyListenerThatUserEarnedIncentive(
                            AATKitReward(mAdvertiseVideoReward.type, mAdvertiseVideoReward.amount.toString()))
                } else {
                    notifyListenerThatUserEarnedIncentive(null)
                }
            }

            override fun onRewardedVideoClosed() {
            }
        }
    }

    override fun showInternal(): Boolean {
        // Returns the SDK's own result from showRewardedVideo; a video that is not ready gives
        // false without calling it.
        return if (mAdvertiseRewardedVideo != null && mAdvertiseRewardedVideo?.isRewardedVideoReady == true) {
            mAdvertiseRewardedVideo?.showRewardedVideo() == true
        } else {
            false
        }
    }

    override fun unloadInternal() {
        // The SDK object frees its memory before the reference is dropped, and the placement is
        // returned so a later load can claim it.
        if (mAdvertiseRewardedVideo != null) {
            mAdvertiseRewardedVideo?.releaseMemory()
        }
        mAdvertiseRewardedVideo = null
        if (placementId != null) {
            BluestackHelper.removePlacementIdInUse(placementId as String)
            placementId = null
        }
    }
}
