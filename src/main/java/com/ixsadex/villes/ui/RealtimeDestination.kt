/*
 * Wraps the real-time screen so it can be composed as a destination, keeping the navigation
 * controller and shared forecast view model given at construction.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ixsadex.villes.ui.screens.RealtimeScreen
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

internal class RealtimeDestination(
    private val navController: NavHostController,
    private val model: ForecastViewModel,
) {

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Each composition reuses the captured model instance rather than obtaining a new one.
        RealtimeScreen(
            navController = navController,
            model = model,
        )
    }
}
