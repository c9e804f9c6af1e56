/*
 * Builds the rain-forecast row from a RainForecast's local and national images plus a bundled
 * thumbnail drawable.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixsadex.villes.R
import com.ixsadex.villes.data.model.RainForecast

class ObservationsRainRow(val forecast: RainForecast, val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // R.drawable.ic_thumb is an Int resource id, so ObservationsRainClick's non-String branch
        // catches taps on it and opens the radar widget instead.
        GraphRow(
            "Prévision des pluies à +2h30",
            arrayOf(
                forecast.local_image,
                forecast.france_image,
                R.drawable.ic_thumb),
            ObservationsRainClick(navController)
        )
    }
}
