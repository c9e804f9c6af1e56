/*
 * Builds the app's menu screen as a scrollable column: an optional subscription offer card, a
 * sign-in card, and grouped entries that lead to other routes or to store and share actions. It
 * reads the subscription flag and product list from the view model's state flow. It reads the
 * stored token from the preferences DataStore, and that token decides whether the sign-in card
 * appears. Each entry is drawn by the private ButtonEntry helper, which either runs a given action
 * or navigates to a route.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.components.cards.CardBlocZen
import com.ixsadex.villes.ui.components.openGooglePlayListing
import com.ixsadex.villes.ui.components.shareApp
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel
import com.ixsadex.villes.ui.screens.forecast.getDataStore

/**
 * Draws a full-width text row. When onClick is given it runs only that, because invoking it yields
 * Unit, which is non-null, so the elvis branch never navigates. Otherwise it navigates to target,
 * and it does nothing when target or navController is null.
 */
@Composable
private fun ButtonEntry(
    label: String,
    target: String? = null,
    navController: NavHostController? = null,
    onClick: (() -> Unit)? = null
) {
    TextButton(
        onClick = {
            onClick?.invoke() ?: target?.let { navController?.navigate(it) }
        },
        modifier = Modifier.fillMaxWidth()
    ) {
        // Filling the width with start alignment keeps labels flush left instead of centred inside
        // the button.
        Text(
            label,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

@Composable
fun MenuScreen(navController: NavHostController, model: ForecastViewModel) {
    val context = LocalContext.current

    // The screen recomposes whenever the view model emits a new view state, and hasSub below is
    // read from it.
    val state by model.viewState.collectAsState()

    // The product list is captured from the state at first composition. Because remember has no
    // key, later emissions of productDetailsList do not replace this copy.
    var productDetailsState by remember {
        mutableStateOf(state.productDetailsList)
    }

    val scrollState = rememberScrollState()

    var tokenState: String? by remember {
        mutableStateOf(null)
    }
    // The constant key launches this collector once when the screen enters composition and cancels
    // it when the screen leaves. Each DataStore emission updates tokenState, so a token written or
    // removed elsewhere shows or hides the sign-in card. A missing key yields null.
    LaunchedEffect("") {
        context.getDataStore().data.collect {
            tokenState = it[stringPreferencesKey("ZEN_TOKEN")]
        }
    }

    var clickCount by remember { mutableStateOf(0) }

    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // The offer card appears only for non-subscribers with at least one loaded product. With
        // an empty list, getOrNull(0) returns null and nothing is drawn.
        if (!state.hasSub) {
            productDetailsState.getOrNull(0)
                ?.let { CardBlocZen(it) }
        }

        // A null token means no signed-in account. Subscribers then see text inviting them to sign
        // in to use the subscription on other platforms. Non-subscribers see a question aimed at
        // people who already subscribed on the site.
        if (tokenState == null) {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (!state.hasSub)
                        Text("Déjà abonné sur le site ?")
                    else
                        Text(
                            "Votre abonnement est maintenant actif sur " +
                                    "cette application, connectez-vous pour en profiter " +
                                    "sur les autres supports.", modifier = Modifier.padding(16.dp)
                        )

                    TextButton(
                        onClick = { navController.navigate("login") },
                        content = { Text("Se connecter") })
                }
            }
        }


        // Entries given a route string navigate through the shared navController, and navigating
        // to a route absent from the navigation graph throws.
        Text("Communauté")
        Card(modifier = Modifier.fillMaxWidth()) {
            ButtonEntry("Vos photos", "photos", navController = navController)
            ButtonEntry("Vos observations", "observations", navController = navController)
        }

        Text("Nos pages")
        Card(modifier = Modifier.fillMaxWidth()) {
            ButtonEntry("Tendance saisonnière", "season", navController = navController)
            ButtonEntry("Almanach", "almanach", navController = navController)
            ButtonEntry("Actualités", "news", navController = navController)
            ButtonEntry("Chroniques", "chronicles", navController = navController)
        }

        Text("Liens")
        Card(modifier = Modifier.fillMaxWidth()) {
            ButtonEntry("Mentions légales", "legal", navController = navController)
            ButtonEntry("Conditions", "conditions", navController = navController)
            ButtonEntry("Conditions achats en ligne", "conditions", navController = navController)
            ButtonEntry("Contact", "contact", navController = navController)
            ButtonEntry("A propos", "about", navController = navController)
        }

        Text("Application")
        Card(modifier = Modifier.fillMaxWidth()) {
            ButtonEntry("Réglages", "settings", navController = navController)
            // These entries pass onClick instead of a route, so they call the Context extensions
            // rather than navigating.
            ButtonEntry("Noter l'application", onClick = { context.openGooglePlayListing() })
            ButtonEntry("Partager l'application", onClick = { context.shareApp() })
        }
    }

}
