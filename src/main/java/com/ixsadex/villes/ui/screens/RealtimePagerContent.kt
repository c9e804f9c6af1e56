/*
 * Renders one realtime pager page from the forecast view state: index 0 shows the station view and
 * index 1 the observations view, each given the navigation controller and the current expert
 * forecast.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.ixsadex.villes.data.model.ForecastExpert
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

class RealtimePagerContent(private val viewState:State<ForecastViewModel.ViewState>,private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope:PagerScope,index:Int) {
        // Pages stay empty until an expert forecast is available
        val forecastExpert=(viewState.value.forecastExpert) as? ForecastExpert ?: return
        // Any other index renders nothing.
        when(index) {
            0 -> StationView(navController,forecastExpert)
            1 -> ObservationsView(navController,forecastExpert)
        }
    }
}
