package com.taltator.addapptr

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * Holds one loaded banner view; destroy() releases the banner behind it.
 */
class BannerPlacementLayout internal constructor(context: Context, bannerView: View, private val onDestroy: () -> Unit) : FrameLayout(context) {
    init {
        (bannerView.parent as? android.view.ViewGroup)?.removeView(bannerView)
        addView(bannerView)
    }

    fun destroy() {
        removeAllViews()
        // The views are removed before the banner behind them is released.
        onDestroy()
    }
}
