/*
 * Shows a weather pictogram loaded from pictoUrl with its temperature beneath, both centred
 * horizontally in one column.
 */
package com.ixsadex.villes.ui.screens.forecast

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.ixsadex.villes.ui.components.weather.Picto
import com.ixsadex.villes.ui.components.weather.Temperature

@Composable
fun PictoBloc(pictoUrl: String, temperature: Int) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Picto(pictoUrl)
        Temperature(temperature)
    }
}
