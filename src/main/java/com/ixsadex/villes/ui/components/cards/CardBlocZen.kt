/*
 * Renders a full-width subscription card for one billing product, with a logo, two promotional
 * lines and a subscribe button. Tapping the button passes the product to the hosting MainActivity
 * from a coroutine tied to this card.
 */
package com.ixsadex.villes.ui.components.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.android.billingclient.api.ProductDetails
import com.ixsadex.villes.MainActivity
import com.ixsadex.villes.R
import kotlinx.coroutines.launch

@Composable
fun CardBlocZen(product: ProductDetails, contentScale: ContentScale = ContentScale.Crop) {

	// The cast throws ClassCastException if the card is composed under any context other than
	// MainActivity.
	val context = LocalContext.current as MainActivity
	// This scope is cancelled when the card leaves composition, which also cancels a launch that
	// is still running.
	val scope = rememberCoroutineScope()

	Card(
		modifier = Modifier.fillMaxWidth(),
		colors = CardDefaults.cardColors(
			containerColor = Color(0xFF0A3871)
		),
	) {

		Column(
			modifier = Modifier
				.fillMaxWidth(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally
		) {

			Image(
				painter = painterResource(R.drawable.zen_logo),
				contentDescription = "",
				modifier = Modifier.padding(16.dp),
			)

			Text("Applications et sites sans publicité")

			Text("Inscrivez-vous à notre newsletter quotidienne")

			TextButton(
				onClick = {
					scope.launch {
						// The product is handed unchanged to the activity's launchBillingFlow.
						context.launchBillingFlow(product)
					}
				},
				colors = ButtonDefaults.textButtonColors(
					contentColor = Color.White
				)
			) {
				// The label is fixed text; the product details are used only when the button is
				// tapped.
				Text("S'abonner (1.99€ par mois)")
			}
		}
	}
}
