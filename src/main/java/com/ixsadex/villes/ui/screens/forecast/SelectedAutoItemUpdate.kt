/*
 * State reducer that sets the selected item to the given automatic forecast entry, leaving other
 * view state fields unchanged.
 */
package com.ixsadex.villes.ui.screens.forecast

import com.ixsadex.villes.data.model.ForecastAuto

internal class SelectedAutoItemUpdate(private val forecast: ForecastAuto): (ForecastViewModel.ViewState) -> ForecastViewModel.ViewState {
    override fun invoke(it: ForecastViewModel.ViewState): ForecastViewModel.ViewState {
        return it.copy(selectedItem = forecast)
    }
}
