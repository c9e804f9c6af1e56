/*
 * A () -> Unit callback that navigates to the "photos" route with plain navigate, without the
 * options helper.
 */
package com.ixsadex.villes.ui.screens.forecast

import androidx.navigation.NavHostController

internal class NavToPhotos(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("photos")
    }
}
