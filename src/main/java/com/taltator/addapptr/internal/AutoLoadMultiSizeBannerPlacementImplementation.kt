/*
 * Multi-size auto-load banner that never places an ad in a view of its own: presentAd does
 * nothing, and each loaded banner goes to the listener's onHaveAdWithBannerView for the app to
 * display.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AutoLoadMultiSizeBannerPlacement
import com.taltator.addapptr.AutoLoadMultiSizeBannerPlacementListener
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.Placement

internal class AutoLoadMultiSizeBannerPlacementImplementation(
    name: String
) : AutoLoadBanner(name, BannerSize.MultipleSizes), AutoLoadMultiSizeBannerPlacement {

    override val name: String
        get() = placementName

    /**
     * The same object also fills the display and no-ad slots, so one assignment wires up every
     * callback.
     */
    override var listener: AutoLoadMultiSizeBannerPlacementListener? = null
        set(value) {
            displayListener = value
            noAdListener = value
            field = value
        }

    override fun notifyListenerWithSuccessfulLoad(placement: Placement, adView: BannerPlacementLayout) {
        listener?.onHaveAdWithBannerView(this, adView)
    }

    override fun presentAd(bannerView: BannerPlacementLayout) {
        //do nothing
    }
}
