/*
 * Builds the row showing the humidex, wind-chill and 24-hour temperature values of an Observations
 * object.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixsadex.villes.data.model.Observations

class ObservationsHumidityRow(val obs :Observations, val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Items reach ObservationsHumidityClick as Any and are turned into text there, so these
        // fields need a meaningful toString.
        com.ixsadex.villes.ui.screens.GraphRow(
            "Températures (humidité / vent / écart)",
            arrayOf(obs.humidex, obs.windchill, obs.temperature24),
            ObservationsHumidityClick(navController)
        )
    }
}
