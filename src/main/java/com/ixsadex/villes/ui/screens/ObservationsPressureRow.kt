/*
 * Builds the row for current pressure, its 24-hour gap and humidity, read from an Observations
 * object.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixsadex.villes.data.model.Observations

class ObservationsPressureRow(val obs :Observations, val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The title must stay in step with the array order, since the pressure, gap and humidity
        // fields are listed in that order.
        com.ixsadex.villes.ui.screens.GraphRow(
            "Pressions & écart 24h, humidité",
            arrayOf(obs.pression, obs.pression_gap, obs.humidity),
            ObservationsPressureClick(navController)
        )
    }
}
