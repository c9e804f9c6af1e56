/*
 * Writes a recent forecast for a city into the drawer state's favourites map.
 */
package com.ixsadex.villes.ui.screens.forecast

import kotlinx.coroutines.flow.update

internal class RecentForecastUpdater(
    private val viewModel: ForecastViewModel,
    private val forecast: ForecastViewModel.RecentForecast?,
    private val city: String
) {
    suspend fun update() {
        viewModel._drawerState.update { state ->
            val faves = state.favesData.toMutableMap()
            forecast?.let { faves[city] = it }
            state.copy(favesData = faves)
        }
    }
}
