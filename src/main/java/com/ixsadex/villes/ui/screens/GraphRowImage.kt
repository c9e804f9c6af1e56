/*
 * Shows an image loaded by Coil from any data value, with a crossfade on arrival and cropping so
 * it fills all the space the column offers.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
internal fun ColumnScope.GraphRowImage(item: Any) {

    // The item goes to Coil as is, so its type must be one Coil can resolve to an image source;
    // Crop scales to cover the bounds and trims the overflow.
    AsyncImage(
        ImageRequest.Builder(LocalContext.current)
            .data(item)
            .crossfade(true)
            .build(), "", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)


}
