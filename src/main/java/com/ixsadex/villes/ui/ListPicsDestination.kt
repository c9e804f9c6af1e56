package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.ListPicsScreen
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

/**
 * Destination de navigation qui affiche la liste des images à partir de l'argument « index »
 * (0 s'il est absent ou non numérique).
 * @param model modèle des prévisions partagé entre les écrans.
 */
class ListPicsDestination (
    private val navController: NavHostController,
    private val model: ForecastViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing argument bundle, a missing key, non-numeric text or a value too large for Int
        // (for example "99999999999") all give index 0, because toIntOrNull returns null in each
        // case.
        val index = backStackEntry.arguments
            ?.getString("index")?.toIntOrNull() ?: 0
        ListPicsScreen(navController, model, index)
    }
}
