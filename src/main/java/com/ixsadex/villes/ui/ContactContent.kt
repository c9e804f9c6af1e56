/*
 * Navigation destination: each call joins the stored host with "/contact" and passes that URL, the
 * title "Contact" and the navController to WebScreen.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.WebScreen

class ContactContent (private val navController: NavHostController, private val host: String) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val url = "$host/contact"
        WebScreen(navController, "Contact", url)
    }

}
