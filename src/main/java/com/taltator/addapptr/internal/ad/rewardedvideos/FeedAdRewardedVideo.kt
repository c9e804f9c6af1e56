/*
 * Requests a FeedAd interstitial and serves it as a rewarded video. loadInternal gets a placement
 * id from FeedAdHelper, checks FeedAd.canRequestAd and then issues the request with a request
 * listener. That listener stores the presenter it receives, and showInternal uses that presenter,
 * so a show can succeed only after onAdLoaded has fired. Each show creates a separate playback
 * listener that turns placement completion into the reward and opening into a click.
 * unloadInternal cancels the pending request and clears both the request and the presenter.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import com.zalnenor.android.FeedAd
import com.zalnenor.android.FeedAdError
import com.zalnenor.android.InterstitialAd
import com.zalnenor.android.InterstitialAdPlaybackListener
import com.zalnenor.android.InterstitialAdPresenter
import com.zalnenor.android.InterstitialAdRequestListener
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.FeedAdHelper

class FeedAdRewardedVideo : RewardedVideoAd() {

    private var interstitialAd: InterstitialAd? = null
    private var feedAdInterstitialAdPresenter: InterstitialAdPresenter? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        val placementId = FeedAdHelper.initAndExtractPlacementId(activity.application, adId)

        // A null id means the helper could not initialise FeedAd for this adId, so the load fails
        // at once.
        if (placementId == null) {
            notifyListenerThatAdFailedToLoad("Failed to initialise FeedAd")
            return false
        }

        return if (FeedAd.canRequestAd(placementId)) {
            // Targeting information goes in as request options, and the returned request is kept
            // so unloadInternal can cancel it.
            interstitialAd = FeedAd.requestInterstitialAd(
                    activity,
                    placementId,
                    createInterstitialAdRequestListener(),
                    FeedAdHelper.createAdRequestOptions(targetingInformation))
            true
        } else {
            // Reached when FeedAd refuses a request for this placement right now; false reports
            // that nothing was started.
            notifyListenerThatAdFailedToLoad("FeedAd fullscreen can't be requested")
            false
        }
    }

    override fun unloadInternal() {
        interstitialAd?.cancel()
        interstitialAd = null
        // With the presenter cleared, showInternal returns false until a new load delivers another
        // one.
        feedAdInterstitialAdPresenter = null
    }

    override fun showInternal(): Boolean {
        feedAdInterstitialAdPresenter?.let {
            it.show(activity, createInterstitialAdPlaybackListener(), true)
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            return true
        }
        return false
    }

    private fun createInterstitialAdRequestListener(): InterstitialAdRequestListener {
        return object : InterstitialAdRequestListener {
            override fun onAdLoaded(interstitialAdPresenter: InterstitialAdPresenter) {
                feedAdInterstitialAdPresenter = interstitialAdPresenter
                notifyListenerThatAdWasLoaded()
            }

            override fun onError(feedAdError: FeedAdError) {
                notifyListenerThatAdFailedToLoad(feedAdError.errorMessage)
            }
        }
    }

    private fun createInterstitialAdPlaybackListener(): InterstitialAdPlaybackListener {
        return object : InterstitialAdPlaybackListener {
            override fun onSkipped() {
                /* no op */
            }

            /**
             * Only completing the placement earns the incentive; skipping or cancelling reports
             * nothing.
             */
            override fun onPlacementComplete() {
                notifyListenerThatUserEarnedIncentive(null)
            }

            override fun onCanceled() {
                /* no op */
            }

            override fun onOpened() {
                // Opening the ad is reported as a click.
                notifyListenerThatAdWasClicked()
            }

            override fun onError(feedAdError: FeedAdError) {
                // Playback errors use the same failure notification as load errors.
                notifyListenerThatAdFailedToLoad(feedAdError.errorMessage)
            }
        }
    }
}
