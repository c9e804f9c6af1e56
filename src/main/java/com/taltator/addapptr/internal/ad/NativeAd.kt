package com.taltator.addapptr.internal.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.taltator.addapptr.ad.NativeAdData

/**
 * Base of the native adapters: the loaded ad is read through NativeAdData and attached to the
 * app's layout.
 */
abstract class NativeAd : Ad(), NativeAdData {
    /**
     * Only this class sets it: attachToLayout records the layout and unloadInternal clears it.
     */
    var attachedLayout: ViewGroup? = null
        private set

    protected abstract fun loadInternal(activity: Activity, adId: String): Boolean

    fun load(activity: Activity, adId: String): Boolean {
        this.activity = activity
        return startLoading { loadInternal(activity, adId) }
    }

    /**
     * Overrides should call super, or attachedLayout stays null for a layout the ad was attached
     * to.
     */
    open fun attachToLayout(layout: ViewGroup, mainImageView: View?, iconView: View?, ctaView: View?) {
        attachedLayout = layout
    }

    override fun unloadInternal() {
        attachedLayout = null
    }
}
