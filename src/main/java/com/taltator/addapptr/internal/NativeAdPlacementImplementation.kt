package com.taltator.addapptr.internal

import com.taltator.addapptr.AdType
import com.taltator.addapptr.NativeAdPlacement
import com.taltator.addapptr.NativePlacementListener
import com.taltator.addapptr.ad.NativeAdData
import com.taltator.addapptr.internal.ad.Ad

/**
 * Native placement: reload() drops the current ad and loads the next; nativeAd keeps returning
 * the loaded ad until then.
 */
class NativeAdPlacementImplementation(name: String, val supportsMainImage: Boolean) :
    PlacementImplementation(name, AdType.NATIVE, true), NativeAdPlacement {

    private var listener: NativePlacementListener? = null

    /**
     * The same listener also receives the no-ad and display events.
     */
    override fun setListener(listener: NativePlacementListener?) {
        this.listener = listener
        noAdListener = listener
        displayListener = listener
    }

    /**
     * Null while nothing is loaded, or when the loaded ad is not NativeAdData.
     */
    override val nativeAd: NativeAdData?
        get() = loadedAd as? NativeAdData

    override fun reload(): Boolean {
        if (!isMainThread) {
            onMain { reloadNow() }
            // From another thread the answer is always true, even if the reload on the main thread
            // then refuses.
            return true
        }
        return reloadNow()
    }

    /** The ad the app may still display; released once the next one arrives. */
    private var retiredAd: Ad? = null

    private fun reloadNow(): Boolean {
        // A running load is never interrupted, and the current ad stays.
        if (isLoading) return false
        // The current ad is retired rather than unloaded, so the app may keep displaying it. Only
        // one is retired at a time; an older one is unloaded here.
        loadedAd?.let {
            retiredAd?.unload()
            retiredAd = it
            loadedAd = null
        }
        return load()
    }

    override fun onAdReady(ad: Ad) {
        // The retired ad is released only once its replacement arrives. If the waterfall finds
        // nothing, it stays.
        retiredAd?.unload()
        retiredAd = null
        super.onAdReady(ad)
    }

    override fun destroy() {
        retiredAd?.unload()
        retiredAd = null
        super.destroy()
    }

    override fun notifyHaveAd() {
        AdController.mainHandler.post { listener?.onHaveAd(this) }
    }
}
