package com.taltator.addapptr

import android.graphics.Bitmap
import android.view.View
import com.taltator.addapptr.ad.NativeAdData

/**
 * Fullscreen placements load on reload() or while auto-reload runs; show() answers false while no
 * ad is loaded. They may be called from any thread.
 */
interface FullscreenPlacement : Placement {
    fun setListener(listener: FullscreenPlacementListener?)
    fun reload(): Boolean
    fun hasAd(): Boolean
    /**
     * Answers false while no ad is loaded.
     */
    fun show(): Boolean
    fun startAutoReload()
    fun stopAutoReload()
}

interface AppOpenAdPlacement : Placement {
    fun setListener(listener: AppOpenPlacementListener?)
    fun reload(): Boolean
    fun hasAd(): Boolean
    fun show(): Boolean
    fun startAutoReload()
    fun stopAutoReload()
}

interface RewardedVideoPlacement : Placement {
    fun setListener(listener: RewardedVideoPlacementListener?)
    fun reload(): Boolean
    fun hasAd(): Boolean
    fun show(): Boolean
    fun startAutoReload()
    fun stopAutoReload()
}

/**
 * The loaded native ad stays the same until the next reload().
 */
interface NativeAdPlacement : Placement {
    fun setListener(listener: NativePlacementListener?)
    fun reload(): Boolean
    fun hasAd(): Boolean
    /**
     * Null while no ad is loaded; otherwise it stays the same object until the next reload().
     */
    val nativeAd: NativeAdData?
}

/**
 * Banner that loads by itself while an activity is resumed and refreshes itself; the app embeds
 * getPlacementView().
 */
interface AutoLoadBannerPlacement : Placement {
    var listener: AutoLoadBannerPlacementListener?
    fun getPlacementView(): View
    fun setDefaultImage(image: Bitmap?)
    fun setDefaultImage(resId: Int)
    fun setContentGravity(gravity: Int)
    /**
     * The view from getPlacementView() is the one to embed; this only tells whether it currently
     * holds an ad.
     */
    fun hasAd(): Boolean
}

/**
 * Banner that loads by itself in any size the rules give; each loaded view goes to the listener.
 */
interface AutoLoadMultiSizeBannerPlacement : Placement {
    var listener: AutoLoadMultiSizeBannerPlacementListener?
    override val name: String
}

/**
 * In-feed banners: each request loads one banner of the requested sizes.
 */
interface InfeedBannerPlacement : Placement {
    /**
     * Each request loads a single banner of its sizes, or of any size when they are null.
     */
    fun requestAd(request: BannerRequest, completionListener: BannerRequestCompletionListener)
}

fun interface BannerRequestCompletionListener {
    /**
     * layout and error are both nullable, so check layout before adding it to a view.
     */
    fun onRequestCompleted(layout: BannerPlacementLayout?, error: String?)
}
