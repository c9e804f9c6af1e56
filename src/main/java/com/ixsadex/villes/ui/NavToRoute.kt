package com.ixsadex.villes.ui

import androidx.navigation.NavController

fun navToRouteWithOptions(navController: NavController, route: String) =
    navController.navToRouteWithOptions(route)
