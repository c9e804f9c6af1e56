/*
 * Wraps a Tappx banner in the BannerAd contract. loadInternal initialises the SDK, maps the
 * requested BannerSize to a Tappx size, puts the banner in a FrameLayout and loads it. The
 * listener object forwards load, failure and click callbacks to the base-class notifiers.
 * unloadInternal removes and destroys the banner.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.TappxHelper
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxBannerListener

class TappxBanner : BannerAd() {

    /**
     * The container, not the Tappx view, is what bannerView exposes.
     */
    private var bannerContainer: FrameLayout? = null
    private var tappxBanner: com.tappx.sdk.android.TappxBanner? = null

    override val bannerView: View?
        get() = bannerContainer

    override fun loadInternal(activity: Activity, adId: String, size: BannerSize, collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?, waterfallId: String): Boolean {
        // A failed init returns false without calling the failure notifier.
        if (!TappxHelper.init(activity, adId)) {
            return false
        }

        bannerContainer = FrameLayout(activity)
        tappxBanner = com.tappx.sdk.android.TappxBanner(activity, adId)
        // Both 320x50 and 320x53 map to BANNER_320x50. Any size without a branch fails the load
        // with "unsupported size".
        val tappxAdSize = when (size) {
            BannerSize.Banner320x50, BannerSize.Banner320x53 -> com.tappx.sdk.android.TappxBanner.AdSize.BANNER_320x50
            BannerSize.Banner768x90 -> com.tappx.sdk.android.TappxBanner.AdSize.BANNER_728x90
            BannerSize.Banner300x250 -> com.tappx.sdk.android.TappxBanner.AdSize.BANNER_300x250
            else -> {
                notifyListenerThatAdFailedToLoad("unsupported size")
                return false
            }
        }
        tappxBanner?.setAdSize(tappxAdSize)
        tappxBanner?.setListener(createTappxBannerListener())
        // Auto-refresh is turned off, so each load produces one ad.
        tappxBanner?.setEnableAutoRefresh(false)
        bannerContainer?.addView(tappxBanner)
        tappxBanner?.loadAd()
        return true
    }

    override fun unloadInternal() {
        // The banner is removed from its container before it is destroyed, and both fields are
        // cleared.
        bannerContainer?.removeView(tappxBanner)
        bannerContainer = null
        tappxBanner?.destroy()
        tappxBanner = null
    }

    private fun createTappxBannerListener() = object: TappxBannerListener {
        override fun onBannerLoaded(banner: com.tappx.sdk.android.TappxBanner) = notifyListenerThatAdWasLoaded()
        // The TappxAdError is turned into the failure message through its string form.
        override fun onBannerLoadFailed(banner: com.tappx.sdk.android.TappxBanner, error: TappxAdError) = notifyListenerThatAdFailedToLoad("$error")
        override fun onBannerClicked(banner: com.tappx.sdk.android.TappxBanner) {
            notifyListenerPauseForAd()
            notifyListenerThatAdWasClicked()
        }
        // Expand and collapse events are ignored.
        override fun onBannerExpanded(banner: com.tappx.sdk.android.TappxBanner) = Unit
        override fun onBannerCollapsed(banner: com.tappx.sdk.android.TappxBanner) = Unit
    }
}
