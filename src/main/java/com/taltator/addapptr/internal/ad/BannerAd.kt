package com.taltator.addapptr.internal.ad

import android.app.Activity
import android.view.View
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions

/**
 * Base of the banner adapters: the loaded banner is bannerView.
 */
abstract class BannerAd : Ad() {
    /** Size the banner view wants in its container (dp unless dimensionsInPixels). */
    class CustomSize(val width: Int, val height: Int, val dimensionsInPixels: Boolean)

    abstract val bannerView: View?

    open fun getCustomSize(): CustomSize? = null

    /**
     * False, or an exception, counts as a failed load, reported through startLoading.
     */
    protected abstract fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?,
        waterfallId: String
    ): Boolean

    fun load(activity: Activity, adId: String, size: BannerSize, collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?, waterfallId: String): Boolean {
        // Set before the adapter starts, so it can use the activity during loadInternal.
        this.activity = activity
        return startLoading { loadInternal(activity, adId, size, collapsibleBannerPosition, waterfallId) }
    }
}
