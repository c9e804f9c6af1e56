/*
 * Provides observation rows for a lazy list: a function shows a zoomable rain web view built from
 * the forecast city's coordinates, and a class holding a NavHostController shows a sea temperature
 * image row. Clicking that row navigates using the clicked entry as text.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixsadex.villes.data.model.ForecastCommon

/**
 * Vue des observations des graphiques
 */
@Composable
internal fun LazyItemScope.ObservationsViewItem(data: ForecastCommon) {
    // The city's latitude and longitude are passed twice, once as lat/lon and again as uLat/uLon.
    GraphWebRow("Suivi des pluies (zoomable)", "https://www.rain-radar.example/rain-map?app=true&disable-reference=true&disable-zoom=true&zoom=8&lat=${data.city.lat}&lon=${data.city.lon}&uLat=${data.city.lat}&uLon=${data.city.lon}")
}

class ObservationsViewItem(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope:LazyItemScope) {
        GraphRow("Températures de l'eau de mer",arrayOf("https://www.meteociel.fr/cartes_obs/sst.gif"),{
            // it is the clicked entry, passed as text to the navigation call.
            navController.observationsViewOnClick(to=it.toString())
        })
    }
}
