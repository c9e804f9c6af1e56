/*
 * Draws a full-screen dimmed overlay with a centred card. The card explains in French that the app
 * will soon be merged into another app, and offers a button that opens that app's store listing.
 * The overlay takes no parameters and reads only the current Context and theme colours.
 */
package com.ixsadex.villes.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

@Composable
fun AppLockedBloc() {
    // The Context is read during composition because the click lambda runs later, outside
    // composition, and needs it to start the store activity.
    val context = LocalContext.current

    // A 40% black background over the whole screen dims the content beneath, and horizontal
    // padding keeps the card off the screen edges.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .padding(
                horizontal = 16.dp
            ),
        contentAlignment = Alignment.Center,
    ) {

        // The card uses the theme background colour, so its text stays readable over the darkened
        // overlay.
        Card(colors = CardDefaults.cardColors(MaterialTheme.colorScheme.background)) {
            Column(
                Modifier
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text("Suite à des restrictions de Google, et afin d'en simplifier la maintenance, votre application préférée va être prochainement fusionnée avec Météo Villes.")
                Text("Afin de profiter d'un contenu plus récent et toujours mis à jour, merci de télécharger notre nouvelle application en cliquant sur le bouton suivant")
                // The package name is passed explicitly, so the default listing in
                // openGooglePlayListing is not used here.
                Button(onClick = {
                    context.openGooglePlayListing("com.ixsadex.villes")
                }) {
                    Text(text = "Télécharger Météo Villes")
                }
            }
        }
    }
}
