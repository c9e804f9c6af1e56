package com.ixsadex.villes.ui.screens.forecast

/**
 * Reducer that sets only loadingObs, leaving loading and picsLoading untouched.
 */
internal class ObservationsLoadingUpdate(private val loading: Boolean): (ForecastViewModel.ViewState) -> ForecastViewModel.ViewState {
    override fun invoke(it: ForecastViewModel.ViewState): ForecastViewModel.ViewState {
        return it.copy(loadingObs = loading)
    }
}
