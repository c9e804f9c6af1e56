/*
 * Navigation destination that reads the "encodedUrl" string argument from the back-stack entry and
 * passes it, with the navController, to MapDetailScreen.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.MapDetailScreen

class MapDetailContent (private val navController: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The arguments bundle may be null and the key may be absent; in either case
        // MapDetailScreen receives a null string.
        val args = backStackEntry.arguments
        MapDetailScreen(
            navController,
            args?.getString("encodedUrl")
        )
    }

}
