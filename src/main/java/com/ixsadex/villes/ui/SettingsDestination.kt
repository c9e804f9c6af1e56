/*
 * Holds a navigation controller and, when invoked as a composable, renders SettingsScreen with
 * that controller.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.SettingsScreen

/**
 * Destination de navigation qui affiche l'écran des paramètres.
 */
class SettingsDestination (private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // SettingsScreen receives only the constructor's controller, so nothing from the
        // back-stack entry reaches it.
        SettingsScreen(navController)
    }
}
