/*
 * Wraps the forecast tab screen as a destination that needs no navigation controller: invoke hands
 * the shared view model, captured at construction, straight to ForecastTabScreen.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.ixsadex.villes.ui.screens.forecast.ForecastTabScreen
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

internal class ForecastTabDestination(
    private val model: ForecastViewModel,
) {

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        ForecastTabScreen(model)
    }
}
