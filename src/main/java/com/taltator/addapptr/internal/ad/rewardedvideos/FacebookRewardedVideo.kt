/*
 * Adapts the Facebook Audience Network rewarded video to the shared RewardedVideoAd base class.
 * loadInternal checks consent and initializes the SDK if needed, then starts an asynchronous load
 * and keeps the SDK object. A listener created for each load passes loaded, failed, clicked and
 * completed events to the base class notify methods. showInternal presents the ad only once the
 * SDK reports it loaded, so a load must come first, and unloadInternal destroys the held object.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.content.Context

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.RewardedVideoAdListener
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ad.RewardedVideoAd

/**
 * Facebook Network implementation of [RewardedVideoAd].
 */
class FacebookRewardedVideo : RewardedVideoAd() {

    /** Instance of [com.facebook.ads.RewardedVideoAd] class. */
    private var rewardedVideo: com.facebook.ads.RewardedVideoAd? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // Loading is blocked only by an explicit WITHHELD answer while consent is required; any
        // other value lets the request go ahead, and false tells the caller that no request was
        // made.
        if (
                ConsentHelper.isConsentRequired &&
                ConsentHelper.getConsentForNetwork(AdNetwork.FACEBOOK) == NonIABConsent.WITHHELD
        ) {
            notifyListenerThatAdFailedToLoad("GDPR consent witheld. Facebook ads will not load.")
            return false
        }

        val context: Context = activity
        // The SDK is initialized lazily on the first load, with the activity as context.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.buildInitSettings(context).initialize()
        }
        val rewardedVideo = com.facebook.ads.RewardedVideoAd(context, adId)
        rewardedVideo.loadAd(rewardedVideo.buildLoadAdConfig().
                withAdListener(createRewardedVideoListener()).build())
        this.rewardedVideo = rewardedVideo
        // True only means the request was started; success or failure arrives later through the
        // listener.
        return true
    }

    /** Function creates Facebook Rewarded Video ad listener and defines its behaviour. */
    private fun createRewardedVideoListener(): RewardedVideoAdListener {
        return object : RewardedVideoAdListener {
            override fun onRewardedVideoCompleted() {
                // Completion counts as the earned incentive and passes null, because this callback
                // gives no reward details.
                notifyListenerThatUserEarnedIncentive(null)
            }

            override fun onRewardedVideoClosed() {
            }

            override fun onLoggingImpression(ad: Ad) {}

            override fun onError(ad: Ad, error: AdError) {
                notifyListenerThatAdFailedToLoad(error.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdClicked(ad: Ad) {
                notifyListenerThatAdWasClicked()
            }
        }
    }

    override fun showInternal(): Boolean {
        rewardedVideo?.let {
            // Pause and shown are signalled before the SDK show call; false is returned when load
            // was never called or the ad is not loaded yet.
            if (it.isAdLoaded) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
                rewardedVideo?.show()
                return true
            }
        }
        return false
    }

    override fun unloadInternal() {
        rewardedVideo?.destroy()
    }
}
