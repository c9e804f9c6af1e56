package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

class ObservationsViewItem(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope:LazyItemScope) {
        // One image URL in the array; the click value is converted with toString before it is
        // passed to observationsViewOnClick.
        GraphRow("Températures de l'eau de mer",arrayOf("https://www.meteociel.fr/cartes_obs/sst.gif"),{
            navController.observationsViewOnClick(to=it.toString())
        })
    }
}
