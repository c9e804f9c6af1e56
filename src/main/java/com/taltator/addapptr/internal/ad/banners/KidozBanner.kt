/*
 * Loads a Kidoz banner, but only when the configuration requests multiple sizes. After the helper
 * initializes the SDK, it sets a custom size of full width and wrapped height, creates the view
 * and lays it out without showing it, then loads. The view is shown only when onAdLoaded fires.
 * The bannerView getter always returns the current kidozBanner.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.GoogleBannerHelper
import com.taltator.addapptr.internal.ad.networkhelpers.KidozHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.kidoz.sdk.api.ads.banner.BannerAdCallback
import com.kidoz.sdk.api.ads.banner.KidozBannerView
import com.kidoz.sdk.api.general.KidozError

class KidozBanner : BannerAd() {
    override var bannerView: View? = null
        get() = kidozBanner
        private set
    private var kidozBanner: KidozBannerView? = null
    /**
     * Null until SDK initialization succeeds; afterwards it is reported to the base class through
     * getCustomSize.
     */
    private var customSize: CustomSize? = null

    override fun getCustomSize(): CustomSize? {
        return customSize
    }

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?,
        waterfallId: String
    ): Boolean {
        // Any other size logs a warning when WARN is loggable and returns false without calling
        // the failure notifier.
        if (size != BannerSize.MultipleSizes) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(GoogleBannerHelper::class.java, "Kidoz supports only config with multi-size banners. Check your network key configuration."))
            }
            return false
        }
        val context: Context = activity
        return when (val initResult = KidozHelper.initialize(context, adId)) {
            is ActionResult.Success -> {
                customSize = CustomSize(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true)
                KidozBannerView(context).also {
                    kidozBanner = it
                    it.setKidozBannerListener(createBannerAdCallback())
                    // Layout is prepared without showing, so nothing is visible until the load
                    // succeeds.
                    it.setLayoutWithoutShowing()
                    it.load()
                }
                true
            }
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(initResult.message)
                false
            }
        }
    }

    override fun unloadInternal() {
        bannerView = null
        // The view is destroyed before the reference is cleared, so later calls on it become
        // no-ops through the null check.
        kidozBanner?.destroy()
        kidozBanner = null
    }

    private fun createBannerAdCallback(): BannerAdCallback {
        return object : BannerAdCallback {
            override fun onAdShown() {
            }

            override fun onAdImpression() {
            }

            override fun onAdLoaded() {
                // On success, the view is shown first, then gets a click handler, and only then is
                // the listener told that the ad loaded.
                kidozBanner?.show()
                kidozBanner?.setOnClickListener {
                    // A click reports the pause before the click itself.
                    notifyListenerPauseForAd()
                    notifyListenerThatAdWasClicked()
                }
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdFailedToLoad(error: KidozError?) {
                notifyListenerThatAdFailedToLoad(error?.message)
            }

            override fun onAdFailedToShow(error: KidozError?) {
            }

            override fun onAdClosed() {
            }
        }
    }
}
