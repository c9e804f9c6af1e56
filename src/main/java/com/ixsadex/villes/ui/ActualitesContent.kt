/*
 * Navigation destination that passes WebScreen the title "Actualités" and a URL on the host's
 * /actualites path, building that URL again on every invocation.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.WebScreen

class ActualitesContent (private val navController: NavHostController, private val host: String) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Host "H" gives "H/actualites"; nothing checks whether the host already ends with a
        // slash.
        val url = "$host/actualites"
        WebScreen(navController, "Actualités", url)
    }
}
