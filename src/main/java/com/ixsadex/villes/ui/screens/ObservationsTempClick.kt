/*
 * Sends the tapped item's text and the navigation controller to onClick.
 */
package com.ixsadex.villes.ui.screens

import androidx.navigation.NavHostController

class ObservationsTempClick(val navController: NavHostController) : Function1<Any, Unit> {
    override fun invoke(it: Any) {onClick(navController, it.toString())}
}
