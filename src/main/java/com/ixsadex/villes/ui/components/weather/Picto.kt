/*
 * Loads a weather pictogram from a file reference with Coil and shows it as a 56 dp square,
 * cropped to fill. The Entry overload only passes its pictoFile to the String overload.
 */
package com.ixsadex.villes.ui.components.weather

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest

import com.ixsadex.villes.data.model.Entry

@Composable
fun Picto(entry: Entry) {
    Picto(pictoFile = entry.pictoFile)
}

@Composable
fun Picto(pictoFile: String) {
    val context = LocalContext.current
    // Every loaded source is decoded with SvgDecoder, whatever its format, and the image
    // crossfades in once it is ready.
    val imageRequest = ImageRequest.Builder(context)
        .data(pictoFile)
        .decoderFactory { result, options, _ -> SvgDecoder(result.source, options) }
        .crossfade(true)
        .build()

    AsyncImage(
        model = imageRequest,
        contentDescription = "",
        modifier = Modifier.size(56.dp),
        contentScale = ContentScale.Crop
    )
}
