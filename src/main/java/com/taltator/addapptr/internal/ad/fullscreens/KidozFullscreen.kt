/*
 * Loads and shows an interstitial through the Kidoz SDK after KidozHelper initializes it with the
 * ad id, passing the SDK callbacks on to the FullscreenAd listener hooks. The InterstitialAd is
 * stored only when onAdLoaded fires, and showInternal depends on that field being set and
 * reporting itself loaded.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.KidozHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.kidoz.sdk.api.ads.fullscreen.interstitial.InterstitialAd
import com.kidoz.sdk.api.ads.fullscreen.interstitial.InterstitialAdCallback
import com.kidoz.sdk.api.general.KidozError

class KidozFullscreen : FullscreenAd() {
    private var kidozInterstitial: InterstitialAd? = null

    override fun showInternal(): Boolean {
        // Returns false before onAdLoaded has stored an ad, and also when the stored ad reports
        // that it is not loaded.
        if (kidozInterstitial == null || kidozInterstitial!!.isLoaded.not()) {
            return false
        }
        kidozInterstitial?.show()
        return true
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        return when (val result = KidozHelper.initialize(activity, adId)) {
            is ActionResult.Success -> {
                // The true returned below only means the load was started; success or failure is
                // reported later through this callback.
                InterstitialAd.load(
                    activity,
                    object : InterstitialAdCallback {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            kidozInterstitial = ad
                            notifyListenerThatAdWasLoaded()
                        }

                        override fun onAdFailedToLoad(kidozError: KidozError?) {
                            // A null error or a null message falls back to a fixed text, so the
                            // listener always gets a non-null message.
                            val message = kidozError?.message ?: "Kidoz load failed"
                            notifyListenerThatAdFailedToLoad(message)
                        }

                        override fun onAdShown(ad: InterstitialAd) {
                            // Pause-for-ad is reported before the ad counts as shown.
                            notifyListenerPauseForAd()
                            notifyListenerThatAdIsShown()
                        }

                        override fun onAdClosed(ad: InterstitialAd) {
                            // no-op
                        }

                        override fun onAdFailedToShow(error: KidozError?) {
                            // no-op
                        }

                        override fun onAdImpression() {
                            // no-op
                        }
                    }
                )
                true
            }

            is ActionResult.Error -> {
                // An initialization error is reported at once, and no load is attempted.
                notifyListenerThatAdFailedToLoad(result.message)
                false
            }
        }
    }

    override fun unloadInternal() {
        kidozInterstitial = null
    }
}
