/*
 * Loads a remote image from a URL string with Coil, fading it in once it arrives and cropping it
 * to cover the full space the column gives it.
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
internal fun ColumnScope.GraphItemImage(url: String) {

    // The request builder is what allows crossfade to be set, and it takes the context of the
    // current composition.
    AsyncImage(
        ImageRequest.Builder(LocalContext.current)
            .data(url)
            .crossfade(true)
            .build(), "", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)


}
