/*
 * Binds the forecast screen to two navigation controllers and the shared view model, all given
 * once at construction; invoke composes ForecastScreen with them on every recomposition.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ixsadex.villes.ui.screens.forecast.ForecastScreen
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

internal class ForecastDestination(
    private val navController: NavHostController,
    private val subNavController: NavHostController,
    private val model: ForecastViewModel,
) {

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {

        // Both controllers are forwarded unchanged, so swapping them here would send navigation to
        // the wrong host.
        ForecastScreen(
            navController = navController,
            subNavController = subNavController,
            model = model,
        )
    }
}
