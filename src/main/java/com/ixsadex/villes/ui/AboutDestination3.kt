/*
 * Wraps AboutScreen as a callable navigation destination that passes on the controller given at
 * construction.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.AboutScreen

/**
 * Destination de navigation qui affiche l'écran « À propos ».
 */
class AboutDestination3 (private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only the constructor's controller reaches AboutScreen; the back-stack entry supplies no
        // arguments here.
        AboutScreen(navController)
    }
}
