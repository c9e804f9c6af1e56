/*
 * Turns the menu screen into a callable destination: the navigation controller and the forecast
 * view model are fixed at construction and reused on each call of invoke.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ixsadex.villes.ui.screens.MenuScreen
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

internal class MenuDestination(
    private val navController: NavHostController,
    private val model: ForecastViewModel,
    ) {

    /**
     * The animation scope and back-stack entry are accepted but not forwarded to the screen.
     */
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        MenuScreen(
            navController = navController,
            model = model,
        )
    }
}
