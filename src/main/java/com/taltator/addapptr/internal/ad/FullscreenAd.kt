/*
 * Fullscreen adapters supply loadInternal and showInternal. load first stores the activity on the
 * base Ad and then runs loadInternal through the inherited startLoading, and show runs
 * showInternal through startShowing.
 */
package com.taltator.addapptr.internal.ad

import android.app.Activity

/**
 * Base of the interstitial (and app-open) adapters.
 */
abstract class FullscreenAd : Ad() {
    protected abstract fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean

    protected abstract fun showInternal(): Boolean

    fun load(activity: Activity, adId: String, waterfallId: String): Boolean {
        this.activity = activity
        return startLoading { loadInternal(activity, adId, waterfallId) }
    }

    fun show(): Boolean = startShowing { showInternal() }
}
