/*
 * Navigation destination: each call builds "$host/cgu" and passes it, with the title "Conditions
 * d'utilisation" and the navController, to WebScreen.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.WebScreen

class TermsContent (private val navController: NavHostController, private val host: String) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val url = "$host/cgu"
        WebScreen(navController, "Conditions d'utilisation", url)
    }

}
