/*
 * Navigation destination that passes WebScreen the navController, the title "A propos" and a URL
 * built from the host given at construction.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.WebScreen

class AboutWebContent (private val navController: NavHostController, private val host: String) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The host and path are joined by plain string concatenation, so host "H" gives
        // "H/auteur.html"; a trailing slash on host would produce a double slash.
        val url = "$host/auteur.html"
        WebScreen(navController, "A propos", url)
    }

}
