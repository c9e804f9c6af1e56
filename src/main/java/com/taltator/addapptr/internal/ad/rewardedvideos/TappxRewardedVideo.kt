/*
 * Wraps a Tappx SDK rewarded video object for the base rewarded video class. loadInternal
 * initializes Tappx through TappxHelper, creates a fresh SDK object for the ad id, attaches a
 * listener and starts loading. The listener then forwards load, start, click and completion to the
 * base notifications, and completion grants the reward. showInternal shows only when an object
 * exists and reports isReady, and unloadInternal destroys the object and drops the reference.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.TappxHelper
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxRewardedVideoListener

class TappxRewardedVideo : RewardedVideoAd() {
    /**
     * Null before a load and after unloadInternal. It is public, so outside code can read or
     * replace it.
     */
    var tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo? = null

    public override fun showInternal(): Boolean {
        tappxRewardedVideo?.let {
            // An object that has not finished loading is not shown, and the method returns false.
            if (it.isReady) {
                it.show()
                return true
            }
        }
        return false
    }

    override fun unloadInternal() {
        tappxRewardedVideo?.destroy()
        tappxRewardedVideo = null
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // A failed init returns false without any listener notification, and no SDK object is
        // created.
        if (!TappxHelper.init(activity, adId)) {
            return false
        }

        tappxRewardedVideo = com.tappx.sdk.android.TappxRewardedVideo(activity, adId)
        tappxRewardedVideo?.setListener(createTappxRewardedVideoListener())
        tappxRewardedVideo?.loadAd()
        return true
    }

    private fun createTappxRewardedVideoListener(): TappxRewardedVideoListener {
        return object : TappxRewardedVideoListener {
            override fun onRewardedVideoLoaded(ad: com.tappx.sdk.android.TappxRewardedVideo?) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onRewardedVideoLoadFailed(ad: com.tappx.sdk.android.TappxRewardedVideo?, error: TappxAdError?) {
                // The error is turned into a string, so a null error is reported as the text
                // "null".
                notifyListenerThatAdFailedToLoad("$error")
            }

            /**
             * Pause and shown are reported when playback actually starts, not when show() is
             * called.
             */
            override fun onRewardedVideoStart(ad: com.tappx.sdk.android.TappxRewardedVideo?) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            /**
             * A playback failure sends no notification to the base class.
             */
            override fun onRewardedVideoPlaybackFailed(ad: com.tappx.sdk.android.TappxRewardedVideo?) {
                // nothing
            }

            override fun onRewardedVideoClicked(ad: com.tappx.sdk.android.TappxRewardedVideo?) {
                notifyListenerThatAdWasClicked()
            }

            override fun onRewardedVideoCompleted(ad: com.tappx.sdk.android.TappxRewardedVideo?) {
                notifyListenerThatUserEarnedIncentive(null)
            }

            /**
             * Closing sends no notification either; only completion grants the reward.
             */
            override fun onRewardedVideoClosed(ad: com.tappx.sdk.android.TappxRewardedVideo?) {
                // nothing
            }
        }
    }
}
