/*
 * State reducer that copies the view state with only the loading flag replaced.
 */
package com.ixsadex.villes.ui.screens.forecast

internal class LoadingUpdate(private val loading: Boolean): (ForecastViewModel.ViewState) -> ForecastViewModel.ViewState {
    override fun invoke(it: ForecastViewModel.ViewState): ForecastViewModel.ViewState {
        return it.copy(loading = loading)
    }
}
