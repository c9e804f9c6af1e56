/*
 * Loads an InMobi interstitial and serves it as a rewarded video. loadInternal splits adId into
 * colon-separated parts and passes the placement through the InMobiHelper.tryKey gate. It then
 * initializes the SDK with the account id, sets the location according to consent and starts
 * loading an InMobiInterstitial. That interstitial's event listener reports load, display, click
 * and reward events. showInternal shows the held interstitial only when it reports ready, and
 * wasClicked limits click reports to one per loaded ad until unloadInternal resets it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.InMobiHelper
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger

class InMobiRewardedVideo : RewardedVideoAd() {

    private var interstitial: InMobiInterstitial? = null
    /**
     * Set by the first click callback, so further clicks on the same ad are not reported again.
     */
    private var wasClicked = false

    override fun showInternal(): Boolean {
        val it = interstitial
        if (it != null && it.isReady) {
            it.show()
            return true
        }
        return false
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // At least three parts are required: part 0 is not read, part 1 is the account id and part
        // 2 the placement id; for example "x:acc:123" gives account "acc" and placement 123.
        val args = adId.split(":").toTypedArray()
        if (args.size < 3) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(
                    this@InMobiRewardedVideo,
                    "not enough arguments for InMobi config! Check your network key configuration."
                ))
            }
            notifyListenerThatAdFailedToLoad("not enough arguments in adId")
            return false
        }

        val accountId = args[1]
        val placementId: Long
        val placementIdStr = args[2]

        // When tryKey returns false, no request is made and the load fails with a message about
        // the delay between reloads.
        if (InMobiHelper.tryKey(placementIdStr)) {
            try {
                // A non-numeric placement such as "12a" throws NumberFormatException, which is
                // reported as a load failure.
                placementId = placementIdStr.toLong()
            } catch (e: NumberFormatException) {
                notifyListenerThatAdFailedToLoad("Cannot parse placement ID for InMobi fullscreen ad: ${e.message}")
                return false
            }

            InMobiHelper.initInMobiSDK(activity, accountId)
            // If consent is required and the consent string is not version 2, location is passed
            // only when InMobi consent is not WITHHELD; otherwise location is passed whenever
            // LocationUtils has one.
            if (ConsentHelper.isConsentRequired &&
                ConsentHelper.consentStringVersion != ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2) {
                val status = ConsentHelper.getConsentForNetwork(AdNetwork.INMOBI)
                if (status != NonIABConsent.WITHHELD) {
                    LocationUtils.getLocation()?.let {
                        InMobiSdk.setLocation(it)
                    }
                }
            } else {
                LocationUtils.getLocation()?.let {
                    InMobiSdk.setLocation(it)
                }
            }

            val ads = InMobiInterstitial(activity, placementId, createListener())

            // A content URL is set only when the targeting information provides one.
            targetingInformation?.contentTargetingUrl?.let {
                ads.setContentUrl(it)
            }

            ads.load()
            // The interstitial is kept after load() starts so that showInternal can later check
            // isReady.
            interstitial = ads
            return true
        }
        notifyListenerThatAdFailedToLoad("Delay between reloads for placementId: $placementIdStr not reached.")
        return false
    }

    private fun createListener(): InterstitialAdEventListener {
        return object : InterstitialAdEventListener() {
            override fun onAdLoadFailed(ad: InMobiInterstitial, requestStatus: InMobiAdRequestStatus) {
                notifyListenerThatAdFailedToLoad(requestStatus.message)
            }

            override fun onAdLoadSucceeded(ad: InMobiInterstitial, info: AdMetaInfo) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onRewardsUnlocked(ad: InMobiInterstitial, rewards: Map<Any, Any>) {
                // A missing key gives null, which toString turns into the text "null" rather than
                // failing.
                val reward = AATKitReward(
                    rewards["name"].toString(),
                    rewards["value"].toString()
                )
                notifyListenerThatUserEarnedIncentive(reward)
            }

            override fun onAdDisplayFailed(ad: InMobiInterstitial) {
                // Display failure is reported through the load failure notification.
                notifyListenerThatAdFailedToLoad("Faild to display ad")
            }

            override fun onAdDisplayed(ad: InMobiInterstitial, info: AdMetaInfo) {
                // Pause and shown come from the displayed callback, not from showInternal, so they
                // fire only when InMobi actually displays the ad.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdClicked(ad: InMobiInterstitial, rewards: Map<Any, Any>) {
                if (!wasClicked) {
                    wasClicked = true
                    notifyListenerThatAdWasClicked()
                }
            }
        }
    }

    override fun unloadInternal() {
        interstitial = null
        // Resetting the flag lets the next loaded ad report its first click.
        wasClicked = false
    }
}
