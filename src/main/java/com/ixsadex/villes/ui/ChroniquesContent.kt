/*
 * Navigation destination that passes WebScreen the title "Chroniques" and a URL built from the
 * host given at construction.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.WebScreen

class ChroniquesContent (private val navController: NavHostController, private val host: String) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The path segment here is the singular "/chronique", so host "H" gives "H/chronique".
        val url = "$host/chronique"
        WebScreen(navController, "Chroniques", url)
    }
}
