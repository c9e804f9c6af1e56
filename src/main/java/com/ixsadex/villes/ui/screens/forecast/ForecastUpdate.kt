/*
 * State reducer that stores a new forecast and picks a default selected item from it.
 */
package com.ixsadex.villes.ui.screens.forecast

import com.ixsadex.villes.data.model.ForecastAutomatic
import com.ixsadex.villes.data.model.ForecastCommon
import com.ixsadex.villes.data.model.ForecastExpert

internal class ForecastUpdate(private val forecast: ForecastCommon?): (ForecastViewModel.ViewState) -> ForecastViewModel.ViewState {
    override fun invoke(it: ForecastViewModel.ViewState): ForecastViewModel.ViewState {
        // Expert forecasts select their second entry and automatic ones their first; a list too
        // short, null or any other type leaves selectedItem null.
        return it.copy(forecastExpert = forecast, selectedItem =
            when(forecast) {
                is ForecastExpert -> forecast.forecasts.getOrNull(1)
                is ForecastAutomatic -> forecast.forecasts.getOrNull(0)
                else -> null
            })
    }
}
