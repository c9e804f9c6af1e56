/*
 * Handles the route argument the same way as the unflagged map detail destination, but calls
 * MapDetailScreen with true as a third argument.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.MapDetailScreen

class MapDetailFlaggedContent (private val navController: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A null arguments bundle or a missing "encodedUrl" key reaches MapDetailScreen as null.
        val args = backStackEntry.arguments
        MapDetailScreen(
            navController,
            args?.getString("encodedUrl"),
            true
        )
    }

}
