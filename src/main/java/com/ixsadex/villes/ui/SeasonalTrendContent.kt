/*
 * Navigation destination that passes WebScreen the title "Tendance saisonnière" and a two-segment
 * path under the host given at construction.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.WebScreen

class SeasonalTrendContent (private val navController: NavHostController, private val host: String) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Host "H" gives "H/france/previsions-saisonnieres"; no separator is added or checked
        // between the host and the path.
        val url = "$host/france/previsions-saisonnieres"
        WebScreen(navController, "Tendance saisonnière", url)
    }

}
