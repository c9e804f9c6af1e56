/*
 * Builds the row for current, minimum and maximum temperatures taken from an Observations object.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixsadex.villes.data.model.Observations

class ObservationsTempRow(val obs :Observations, val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The title's act / min / max order matches the order of temp, temp_mini and temp_maxi in
        // the array, so changing one means changing the other.
        com.ixsadex.villes.ui.screens.GraphRow(
            "Températures (act / min / max)",
            arrayOf(obs.temp, obs.temp_mini, obs.temp_maxi),
            com.ixsadex.villes.ui.screens.ObservationsTempClick(navController)
        )
    }
}
