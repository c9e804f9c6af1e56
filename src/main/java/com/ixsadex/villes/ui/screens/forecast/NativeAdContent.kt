/*
 * Renders a native ad inside a Column: its title as padded text, then its image loaded
 * asynchronously from a URL and cropped to fill the remaining space.
 */
package com.ixsadex.villes.ui.screens.forecast

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.taltator.addapptr.ad.NativeAdData

@Composable
internal fun ColumnScope.NativeAdContent(nativeAd: NativeAdData) {
    // A missing title shows as empty text, so the padded row is still laid out.
    Text(
        text = nativeAd.title ?: "",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
    )

    // Crossfade blends the image in once loading finishes; Crop fills the area while keeping its
    // aspect ratio.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(nativeAd.imageUrl)
            .crossfade(true)
            .build(),
        contentDescription = "",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}
