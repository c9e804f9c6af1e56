/*
 * Adds a callback that hands over a placement's loaded banner view.
 */
package com.taltator.addapptr

interface AutoLoadMultiSizeBannerPlacementListener: AdDisplayListener, NoAdListener {
    fun onHaveAdWithBannerView(placement: Placement, bannerView: BannerPlacementLayout)
}
