package com.taltator.addapptr.internal.ad

import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward

/**
 * What an ad tells its placement; always called on the main thread.
 */
interface AdInteractionListener {
    /**
     * Ad lets through at most one of onAdLoaded and onAdFailedToLoad per load. The other events
     * may repeat.
     */
    fun onAdLoaded(ad: Ad)
    fun onAdFailedToLoad(ad: Ad, message: String?)
    fun onAdClicked(ad: Ad)
    fun onPauseForAd(ad: Ad)
    fun onAdShown(ad: Ad)
    fun onAdDismissed(ad: Ad)
    fun onUserEarnedIncentive(ad: Ad, reward: AATKitReward?)
    fun onNetworkImpression(ad: Ad, impression: AATKitNetworkImpression)
    fun onAdExpired(ad: Ad)
}
