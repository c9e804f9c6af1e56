/*
 * Packages navigation to the National bottom-nav route as a () -> Unit callback object that goes
 * through the shared route-options helper.
 */
package com.ixsadex.villes.ui.screens.forecast

import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.components.navigation.BottomNavItem
import com.ixsadex.villes.ui.navToRouteWithOptions

internal class NavToNational(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.navToRouteWithOptions(BottomNavItem.National.route)
    }
}
