/*
 * Navigation destination that passes WebScreen the title "Login" and a URL built from the host
 * given at construction.
 */
package com.ixsadex.villes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.WebScreen

class LoginContent (private val navController: NavHostController, private val host: String) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Only the host part of this URL varies; the path and both query parameters, app and
        // callback_url, are fixed in the string literal.
        val url = "$host/external/login?app=true&callback_url=http://localhost:8080/test"
        WebScreen(navController, "Login", url)
    }

}
