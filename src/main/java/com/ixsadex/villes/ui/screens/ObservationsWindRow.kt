/*
 * Builds the wind row from an Observations object's wind and gust values.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixsadex.villes.data.model.Observations

class ObservationsWindRow(val obs :Observations, val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Unlike the other observation rows this array holds two items, and the title keeps a
        // trailing space.
        com.ixsadex.villes.ui.screens.GraphRow(
            "Vents & rafales ",
            arrayOf(obs.wind, obs.gust),
            ObservationsWindClick(navController)
        )
    }
}
