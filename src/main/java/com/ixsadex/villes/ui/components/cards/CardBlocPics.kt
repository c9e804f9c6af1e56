/*
 * Shows a tappable card with the first photo for the current city. The city code comes from the
 * global state composition local, and a LaunchedEffect asks the view model to refresh its photos
 * whenever that code changes. The view model's state flow is collected so that the card recomposes
 * when new photos arrive, and Coil loads the first photo's URL.
 */
package com.ixsadex.villes.ui.components.cards

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ixsadex.villes.LocalGlobalState
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun CardBlocPics(
    model : ForecastViewModel = koinViewModel(),
    onClick: () -> Unit
){
    val localGlobalState =
        LocalGlobalState.current
    // collectAsState subscribes to the flow, so each new emission recomposes the card and picks up
    // updated pics.
    val viewState = model.viewState.collectAsState()
    // A null city code falls back to an empty string, so both the effect key and the refreshPics
    // argument are non-null.
    val city = localGlobalState.currentCityCode ?: ""

    // Reload the photos whenever the current city changes
    LaunchedEffect(city) {
        model.refreshPics(city)
    }
    // pics may be null, for example before any refresh has produced data, so the image URL below
    // is read through safe calls.
    val pics = viewState.value.pics
    // The outer card has a fixed height of 260dp, and the title and inner photo card share that
    // space.
    Card(
        onClick = { onClick.invoke() },
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .height(260.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.tertiaryContainer
        )
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp),
            text="Vos photos",
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        // fillMaxSize makes this inner card take whatever height remains below the title, minus
        // its own 8dp padding.
        Card(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp, vertical = 8.dp)
        ) {
            // The URL is null when pics, its photo list or the first entry is missing. Crop fills
            // the card and trims the edges of the image that do not fit.
            AsyncImage(
                model = ImageRequest
                    .Builder(LocalContext.current)
                    .data(pics?.photo?.firstOrNull()?.url)
                    .crossfade(true)
                    .build(),
                contentDescription = "",
                Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

    }
}
