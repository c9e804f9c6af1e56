/*
 * Hands the tapped item's string form and navigation controller to onClick.
 */
package com.ixsadex.villes.ui.screens

import androidx.navigation.NavHostController

class ObservationsWindClick(val navController: NavHostController) : Function1<Any, Unit> {
    override fun invoke(it: Any) {onClick(navController, it.toString())}
}
