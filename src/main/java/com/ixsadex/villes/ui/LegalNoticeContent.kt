/*
 * Navigation destination that passes WebScreen the title "Mentions légales" and the URL
 * "$host/mentions-legales", which it builds again on every invocation from the host given at
 * construction.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.WebScreen

class LegalNoticeContent (private val navController: NavHostController, private val host: String) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val url = "$host/mentions-legales"
        WebScreen(navController, "Mentions légales", url)
    }

}
