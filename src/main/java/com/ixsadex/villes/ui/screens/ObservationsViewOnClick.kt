/*
 * Turns a clicked item into text and hands it, with false, to the controller's
 * observationsViewOnClick.
 */
package com.ixsadex.villes.ui.screens

import androidx.navigation.NavHostController

internal fun ObservationsViewOnClick(navController: NavHostController): (Any) -> Unit {
    return {
        navController.observationsViewOnClick(it.toString(), false)
    }
}
