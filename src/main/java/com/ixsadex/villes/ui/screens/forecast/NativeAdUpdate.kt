/*
 * State reducer that copies the view state with the given native ad data, leaving other fields
 * unchanged.
 */
package com.ixsadex.villes.ui.screens.forecast

import com.taltator.addapptr.ad.NativeAdData

internal class NativeAdUpdate(private val nativeAd: NativeAdData): (ForecastViewModel.ViewState) -> ForecastViewModel.ViewState {
    override fun invoke(it: ForecastViewModel.ViewState): ForecastViewModel.ViewState {
        return it.copy(nativeAd = nativeAd)
    }
}
