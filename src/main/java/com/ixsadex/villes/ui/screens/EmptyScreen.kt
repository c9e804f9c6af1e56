/*
 * Shows a centered welcome view with an image, three welcome texts and two full-width buttons.
 * Both buttons open the drawer through openDrawer. The second button also asks the hosting
 * MainActivity for a location and passes whatever its callback delivers to the view model's
 * search.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.ixsadex.villes.MainActivity
import com.ixsadex.villes.R
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

@Composable
fun EmptyScreen(
    navController: NavHostController,
    model: ForecastViewModel,
    openDrawer: () -> Unit
) {
    // Read during composition so the click lambda below can reach the activity later; the cast
    // there requires this context to be a MainActivity.
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        // The bottom padding lifts the group slightly above the box's center.
        Column(
            modifier = Modifier.padding(bottom = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_empty),
                contentDescription = "",
                modifier = Modifier.size(90.dp),
                contentScale = ContentScale.Crop
            )
            // spacedBy also applies around Spacers, so the gap from the image to the first text is
            // 24 + 16 + 24 = 64dp.
            Spacer(modifier = Modifier.height(16.dp))
            Text("Météo Villes vous souhaite la bienvenue !")
            Text("Merci d'avoir téléchargé l'application météo de référence auprès du grand public et des professionnels.")
            Text("Nos prévisions, articles, bulletins et cartes sont réactualisées avec soin en permanence par des professionnels et passionnés.")
            Spacer(modifier = Modifier.height(16.dp))
            Button(
                onClick = { openDrawer() },
                modifier = Modifier.fillMaxWidth(),
                content = { Text("Choisir une ville") }
            )
            // The drawer opens at once, while model.search runs only when requestLocation invokes
            // its callback with a location.
            Button(
                onClick = {
                    openDrawer()
                    (context as MainActivity).requestLocation { location ->
                        model.search(location)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                content = { Text("Localiser l'appareil") }
            )
        }
    }
}
