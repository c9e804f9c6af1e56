/*
 * Loads a Bluestack banner for the shared BannerAd base class. loadInternal splits the configured
 * ad id into an app id and a placement id, initializes the SDK through BluestackHelper, and builds
 * a factory for the placement path "/app/placement". The factory gets banner and click listeners
 * and then requests the MNG size that matches the requested BannerSize. Results flow back through
 * the base class notify methods: the loaded view is kept in bannerView, failures report a message,
 * and a click reports a pause and then a click. unloadInternal releases the factory and forgets
 * the view.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.util.Log
import android.view.View
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.mngads.MNGAdsFactory
import com.mngads.listener.MNGBannerListener
import com.mngads.listener.MNGClickListener
import com.mngads.util.MNGAdSize
import com.mngads.util.MNGFrame
import com.mngads.util.MNGPreference

internal class BluestackBanner : BannerAd() {

    private var bluestackBannerAdsFactory: MNGAdsFactory? = null
    override var bannerView: View? = null
        private set

    /**
     * Returns true only when a banner request was issued, and each false path first notifies a
     * failure; the loaded view itself arrives later through the banner listener.
     */
    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?,
        waterfallId: String
    ): Boolean {
        return try {
        // For example, "app:place" gives appID "app" and placementID "place"; with "a:b:c" only
        // "a" and "b" are used.
        val parts = adId.split(":").toTypedArray()
        if (parts.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        BluestackBanner::class.java,
                        "Not enough arguments for Bluestack config! Check your network key configuration."
                    )
                )
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            false
        } else {
            val appID = parts[0]
            val placementID = parts[1]

            // If initialization fails, the method stops before any factory is created.
            if (!BluestackHelper.initialize(activity, appID)) {
                notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                return false
            }

            // For example, appID "app" and placementID "place" give the placement "/app/place".
            val placement = String.format("/%s/%s", appID, placementID)
            val bluestackBannerAdsFactory = MNGAdsFactory(activity)
            bluestackBannerAdsFactory.apply {
                setPlacementId(placement)
                setBannerListener(createMngBannerListener())
                setClickListener(createMngClickListener())
            }
            // Kept in a field so unloadInternal can release it later.
            this.bluestackBannerAdsFactory = bluestackBannerAdsFactory
            // targetingInformation comes from the base class and is converted into an SDK
            // preference that may be null.
            val preference: MNGPreference? =
                BluestackHelper.createMngPreference(activity, targetingInformation)
            // Both 320x53 and 320x50 map to MNG_BANNER, and Banner768x90 maps to MNG_LEADERBOARD.
            when (size) {
                BannerSize.Banner320x53, BannerSize.Banner320x50 -> bluestackBannerAdsFactory.loadBanner(
                    MNGAdSize.MNG_BANNER,
                    preference
                )
                BannerSize.Banner300x250 -> bluestackBannerAdsFactory.loadBanner(
                    MNGAdSize.MNG_MEDIUM_RECTANGLE,
                    preference
                )
                BannerSize.Banner320x100 -> bluestackBannerAdsFactory.loadBanner(
                    MNGAdSize.MNG_LARGE_BANNER,
                    preference
                )
                BannerSize.Banner468x60 -> bluestackBannerAdsFactory.loadBanner(
                    MNGAdSize.MNG_FULL_BANNER,
                    preference
                )
                BannerSize.Banner768x90 -> bluestackBannerAdsFactory.loadBanner(
                    MNGAdSize.MNG_LEADERBOARD,
                    preference
                )
                else -> {
                    // No request is started for other sizes, but the factory stored above stays
                    // until unloadInternal.
                    notifyListenerThatAdFailedToLoad("unsupported size")
                    return false
                }
            }
            true
        }
    } catch (e: Exception) {
        // Any exception thrown from splitting, initialization or factory calls is reported with
        // its message, which may be null.
        notifyListenerThatAdFailedToLoad(e.message)
        false
    }
    }

    /**
     * Both fields are null-aware, so this also works after a failed load or when no load ran.
     */
    override fun unloadInternal() {
        bluestackBannerAdsFactory?.releaseMemory()
        bluestackBannerAdsFactory = null
        bannerView = null
    }

    private fun createMngBannerListener(): MNGBannerListener {
        return object : MNGBannerListener {
            override fun bannerDidLoad(adView: View, i: Int) {
                // The view is stored before notifying, so bannerView returns it from within the
                // loaded callback.
                bannerView = adView
                notifyListenerThatAdWasLoaded()
            }

            override fun bannerDidFail(e: Exception) {
                notifyListenerThatAdFailedToLoad(e.localizedMessage)
            }

            override fun bannerResize(mngFrame: MNGFrame) {
                // intentionally empty
            }
        }
    }

    private fun createMngClickListener(): MNGClickListener {
        return MNGClickListener {
            // A click is reported as a pause followed by a click; this class sends no matching
            // resume.
            notifyListenerPauseForAd()
            notifyListenerThatAdWasClicked()
        }
    }
}
