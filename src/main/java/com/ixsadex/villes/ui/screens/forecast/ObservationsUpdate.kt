package com.ixsadex.villes.ui.screens.forecast

import com.ixsadex.villes.data.model.ObservationsList

/**
 * Reducer replacing observations; it takes no null, so it never clears the observations.
 */
internal class ObservationsUpdate(private val data: ObservationsList): (ForecastViewModel.ViewState) -> ForecastViewModel.ViewState {
    override fun invoke(it: ForecastViewModel.ViewState): ForecastViewModel.ViewState {
        return it.copy(observations = data)
    }
}
