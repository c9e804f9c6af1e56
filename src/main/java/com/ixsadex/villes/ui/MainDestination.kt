/*
 * Holds the navigation controller and the shared forecast view model for the main screen; each
 * call of invoke composes MainScreen with that same pair.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

internal class MainDestination(
   private val navController: NavHostController,
   private val model: ForecastViewModel,
) {


    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // MainScreen is resolved from this package, unlike the screens the other destinations
        // import.
        MainScreen (
            navController = navController,
            model = model,
        )
    }
}
