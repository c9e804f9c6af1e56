package com.ixsadex.villes.ui.screens.forecast

/**
 * Reducer that sets only loadingPics, leaving loading and obsLoading untouched.
 */
internal class PicsLoadingUpdate(private val loading: Boolean): (ForecastViewModel.ViewState) -> ForecastViewModel.ViewState {
    override fun invoke(it: ForecastViewModel.ViewState): ForecastViewModel.ViewState {
        return it.copy(loadingPics = loading)
    }
}
