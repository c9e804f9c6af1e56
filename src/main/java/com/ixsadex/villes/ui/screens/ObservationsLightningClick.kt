/*
 * Forwards a tapped item's text to onClick, setting the flag to true unless the text ends in .gif.
 */
package com.ixsadex.villes.ui.screens

import androidx.navigation.NavHostController

class ObservationsLightningClick(val navController: NavHostController) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        onClick(navController, it.toString(), !it.toString().endsWith(".gif"))
    }
}
