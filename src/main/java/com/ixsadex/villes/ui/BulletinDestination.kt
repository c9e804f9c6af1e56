/*
 * Captures a navigation controller and the shared forecast view model once, so each composition of
 * invoke draws the bulletin screen from the same pair.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ixsadex.villes.ui.screens.BulletinScreen
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

internal class BulletinDestination(
    private val navController: NavHostController,
    private val model: ForecastViewModel,
) {

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The screen receives only the captured controller and model, never the back-stack entry.
        BulletinScreen(
            navController = navController,
            model = model,
        )
    }
}
