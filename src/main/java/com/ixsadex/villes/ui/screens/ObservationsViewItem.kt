package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixsadex.villes.data.model.ForecastCommon

/**
 * Vue des observations des graphiques
 */
@Composable
internal fun LazyItemScope.ObservationsViewItem(data: ForecastCommon) {
    // Centres the map on the city's coordinates and marks the user position at the same point,
    // using zoom level 8.
    GraphWebRow("Suivi des pluies (zoomable)", "https://www.rain-radar.example/rain-map?app=true&disable-reference=true&disable-zoom=true&zoom=8&lat=${data.city.lat}&lon=${data.city.lon}&uLat=${data.city.lat}&uLon=${data.city.lon}")
}
