package com.ixsadex.villes.ui

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination

/**
 * Tab navigation: one copy of each tab, whose state is saved and restored.
 */
fun NavController.navToRouteWithOptions(route: String) {
    navigate(route) {
        popUpTo(graph.findStartDestination().id) { PopUpToSaveState(this) }
        launchSingleTop = true
        restoreState = true
    }
}
