/*
 * Loads and shows a Google Mobile Ads rewarded ad and turns its callbacks into the base class's
 * listener notifications. loadInternal sets the global mute and child-directed settings, builds a
 * request with consent extras and targeting, and starts the load. The load callback stores the ad,
 * attaches the full-screen and paid-event callbacks, and reports success. showInternal works only
 * after that callback has stored the ad. unloadInternal detaches the callback and drops the ad.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.GoogleHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.TargetingInformation

internal class AdMobRewardedVideo : RewardedVideoAd() {
    private var rewardedAd: RewardedAd? = null

    override fun showInternal(): Boolean {
        // Reading the field once into a local makes the null check and the show call use the same
        // reference.
        val copyOfRewardedAd = rewardedAd
        return if (copyOfRewardedAd != null) {
            copyOfRewardedAd.show(activity, createOnUserEarnedRewardListener())
            true
        } else false
    }

    /**
     * Returns true as soon as the load is started; the result arrives later through the load
     * callback. An adId "x:y" yields unit "y", a plain "y" yields "y", and "x:y:z" still yields
     * "y".
     */
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // our additional info is in the network key, we need proper id for rewarded video
        val adUnitIdSplit = adId.split(":").toTypedArray()

        // adUnitId is always second, but user may not enter a first one, let's handle that
        // as well using safe way to obtain that value, and not crash if something is wrong
        val adUnitId = if(adUnitIdSplit.size >= 2) adUnitIdSplit[1] else adUnitIdSplit[0]

        // Initializes with the base class's activity field, not the activity parameter used for
        // the load below.
        MobileAds.initialize(this.activity)

        MobileAds.setAppMuted(isMuteVideoAds)

        // Starts from the current global request configuration so its other settings are kept, and
        // changes only the child-directed tag.
        val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
            .setTagForChildDirectedTreatment(if(ChildNetworkStopList.isChildDirected) RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE else RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
            .build()

        MobileAds.setRequestConfiguration(requestConfiguration)

        RewardedAd.load(
            activity.applicationContext, adUnitId, getAdRequest(targetingInformation), createRewardedAdLoadCallback()
        )

        return true
    }

    /**
     * The extras bundle is added only when three things hold: consent is required, the consent
     * string is not version 2, and this network's non-IAB consent is withheld. It then requests
     * non-personalized ads.
     */
    private fun getAdRequest(targetingInformation: TargetingInformation?): AdRequest {
        // reporting
        val builder = AdRequest.Builder()
            .setRequestAgent("gravite")


        // GDPR
        if (ConsentHelper.isConsentRequired &&
            ConsentHelper.consentStringVersion != ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2
        ) {
            if (ConsentHelper.getConsentForNetwork(config.network) === NonIABConsent.WITHHELD) {
                val extras = Bundle()
                extras.putString("npa", "1")
                extras.putInt("rdp", 1) // US Privacy setting

                builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }
        } // end of GDPR

        // targeting
        if (targetingInformation != null) {
            // keywords/labels
            if (targetingInformation.keywordTargetingMap != null) {
                // Keywords from every map entry are added as one flat list; the map keys are not
                // sent.
                for (keywords in targetingInformation.keywordTargetingMap!!.values) {
                    for (keyword in keywords) {
                        builder.addKeyword(keyword)
                    }
                }
            }

            // content url
            val multiContentTargetingUrls = targetingInformation.multiContentTargetingUrls
            // The list of content URLs takes precedence; the single content URL is used only when
            // that list is null.
            if (multiContentTargetingUrls != null) {
                builder.setNeighboringContentUrls(multiContentTargetingUrls)
            } else {
                targetingInformation.contentTargetingUrl?.let { builder.setContentUrl(it) }
            }
        }

        return builder.build()
    }

    override fun unloadInternal() {
        // The callback is cleared before the reference is dropped, so later full-screen events
        // from the old ad no longer reach this object's listener.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    private fun createRewardedAdLoadCallback(): RewardedAdLoadCallback {
        return object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                super.onAdLoaded(ad)
                rewardedAd = ad
                rewardedAd?.fullScreenContentCallback = createFullScreenContentCallback()
                notifyListenerThatAdWasLoaded()

                // Dividing valueMicros by 1000 gives thousandths of the currency unit: 2500000
                // micros becomes 2500.0. GoogleHelper maps the precision type.
                rewardedAd?.setOnPaidEventListener { adValue ->
                    notifyListenerNetworkImpression(AATKitNetworkImpression(adValue.valueMicros.toDouble() / 1000, adValue.currencyCode, GoogleHelper.aatKitPrecisionFrom(adValue.precisionType)))
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                notifyListenerThatAdFailedToLoad(loadAdError.message)
            }
        }
    }

    private fun createOnUserEarnedRewardListener(): OnUserEarnedRewardListener {
        return OnUserEarnedRewardListener { rewardItem ->
            notifyListenerThatUserEarnedIncentive(
                AATKitReward(
                    rewardItem.type,
                    rewardItem.amount.toString()
                )
            )
        }
    }

    private fun createFullScreenContentCallback(): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Dismissal uses the fallback notification. The reward arrives separately, through
                // the earned-reward listener passed to show.
                fallbackNotifyListenerThatAdWasDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // A show failure is reported through the load-failure notification.
                notifyListenerThatAdFailedToLoad(adError.message)
            }

            override fun onAdShowedFullScreenContent() {
                // The pause notification is sent before the shown notification.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdClicked() {
                notifyListenerThatAdWasClicked()
            }
        }
    }
}
