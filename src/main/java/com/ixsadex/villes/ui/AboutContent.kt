/*
 * Wraps AboutScreen as a navigation destination: calling it with an animation scope and a
 * back-stack entry renders AboutScreen with only the navController given at construction.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.AboutScreen

class AboutContent (private val navController: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        AboutScreen(navController)
    }

}
