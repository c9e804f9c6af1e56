package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.PhotosScreen
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

/**
 * Destination de navigation qui affiche l'écran des photos.
 * @param model modèle des prévisions partagé entre les écrans.
 */
class PhotosDestination(
    private val navController: NavHostController,
    private val model: ForecastViewModel
) {
    /**
     * The scope and entry are ignored. The shared model is passed as is, so this screen sees the
     * same forecast state as the other screens holding it.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        PhotosScreen(navController, model)
    }
}
