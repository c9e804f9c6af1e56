/*
 * Navigation destination: each call forms "$host/almanach" and passes it, with the title
 * "Almanach" and the navController it holds, to WebScreen.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.WebScreen

class AlmanachContent (private val navController: NavHostController, private val host: String) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val url = "$host/almanach"
        WebScreen(navController, "Almanach", url)
    }

}
