/*
 * Shows a graph entry as a padded, clickable card holding its image, which Coil loads from the
 * entry's URL with a crossfade, and a click hands that same URL to the callback.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ixsadex.villes.data.model.GraphEntry

class StationRowContent(private val onClick:(String)->Unit,private val entry:GraphEntry) {
    @Composable
    operator fun invoke(scope:AnimatedVisibilityScope) {
        Card(
            onClick={ onClick(entry.url) },
            modifier=Modifier.padding(horizontal=8.dp,vertical=8.dp)
        ) {
            // Crop scaling fills the card and trims the edges when aspect ratios differ, and the
            // empty description gives accessibility services no label.
            AsyncImage(model=ImageRequest.Builder(LocalContext.current).data(entry.url).crossfade(true).build(),contentDescription="",modifier=Modifier.fillMaxSize(),contentScale=ContentScale.Crop)
        }
    }
}
