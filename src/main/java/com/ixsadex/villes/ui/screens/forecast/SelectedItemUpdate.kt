/*
 * State reducer that sets the selected item to the given forecast, leaving all other view state
 * fields unchanged.
 */
package com.ixsadex.villes.ui.screens.forecast

import com.ixsadex.villes.data.model.Forecast

internal class SelectedItemUpdate(private val forecast: Forecast): (ForecastViewModel.ViewState) -> ForecastViewModel.ViewState {
    override fun invoke(it: ForecastViewModel.ViewState): ForecastViewModel.ViewState {
        return it.copy(selectedItem = forecast)
    }
}
