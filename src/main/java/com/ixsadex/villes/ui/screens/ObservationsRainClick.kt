/*
 * Opens a String item's text through onClick; any other item, such as a drawable resource id,
 * opens a fixed radar widget address with the flag true.
 */
package com.ixsadex.villes.ui.screens

import androidx.navigation.NavHostController

class ObservationsRainClick(val navController: NavHostController) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        if (it is String)
            onClick(navController, it.toString())
        else onClick(
            navController,
            "https://widgets.meteox.com/fr-FR/widgets/radar/country/fr/rain?z=4", true)
    }
}
