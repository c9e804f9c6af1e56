/*
 * Loads and shows a Mintegral rewarded video through an MBRewardVideoHandler built from the
 * placement and unit ids the helper extracts from adId. The handler is created, given its mute
 * setting and a listener, then told to load, in that order. It is kept in a field that showing
 * checks for readiness. Listener events map onto the base ad's load, show, click and reward
 * notifications, and a reward is reported only when the video was watched completely.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import androidx.annotation.Keep
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.MintegralHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.mbridge.msdk.video.bt.module.b.g

@Keep
internal class MintegralRewardedVideo : RewardedVideoAd() {

    /**
     * Replaced on each load and cleared by unloadInternal; showInternal returns false while it is
     * null or not ready.
     */
    private var mbRewardedVideoHandler: MBRewardVideoHandler? = null

    override fun showInternal(): Boolean {
        val localMintegralRewardedVideo = mbRewardedVideoHandler
        if (localMintegralRewardedVideo != null && localMintegralRewardedVideo.isReady) {
            localMintegralRewardedVideo.show()
            return true
        }
        return false
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // Initialization uses the application of the stored activity, not the parameter, and a
        // failure is reported to the listener before returning false.
        return when (val result = MintegralHelper.initAndExtractMintegralValues(this.activity.application, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                false
            }
            is ActionResult.Success -> {
                val mbRewardedVideoHandler = MBRewardVideoHandler(this.activity, result.value.placementId, result.value.unitId)
                // The base ad's isMuteVideoAds flag picks which of the two values is passed.
                mbRewardedVideoHandler.playVideoMute(if (isMuteVideoAds) 1 else 2)
                this.mbRewardedVideoHandler = mbRewardedVideoHandler
                // The listener is attached before load(), so load callbacks have somewhere to go.
                this.mbRewardedVideoHandler?.setRewardVideoListener(createRewardVideoListener() as g?)
                this.mbRewardedVideoHandler?.load()
                true
            }
        }
    }

    override fun unloadInternal() {
        mbRewardedVideoHandler = null
    }

    private fun createRewardVideoListener(): RewardVideoListener {
        return object : RewardVideoListener {
            /**
             * Only this callback reports the ad as loaded; onLoadSuccess below does nothing.
             */
            override fun onVideoLoadSuccess(mBridgeIds: MBridgeIds?) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onLoadSuccess(mBridgeIds: MBridgeIds?) {
            }

            override fun onVideoLoadFail(mBridgeIds: MBridgeIds?, errorMsg: String?) {
                notifyListenerThatAdFailedToLoad(errorMsg)
            }

            override fun onAdShow(mBridgeIds: MBridgeIds?) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdClose(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
                // A close with null reward info, or with isCompleteView false, sends no reward;
                // otherwise the reward's name and amount are forwarded.
                rewardInfo?.let {
                    if (rewardInfo.isCompleteView) {
                        notifyListenerThatUserEarnedIncentive(
                            AATKitReward(
                                rewardInfo.rewardName,
                                rewardInfo.rewardAmount
                            )
                        )
                    }
                }
            }

            override fun onShowFail(mBridgeIds: MBridgeIds?, errorMsg: String?) {
                // Show failures go through the same notification as load failures.
                notifyListenerThatAdFailedToLoad(errorMsg)
            }

            override fun onVideoAdClicked(mBridgeIds: MBridgeIds?) {
                notifyListenerThatAdWasClicked()
            }

            override fun onVideoComplete(mBridgeIds: MBridgeIds?) {
            }

            override fun onEndcardShow(mBridgeIds: MBridgeIds?) {
            }
        }
    }
}
