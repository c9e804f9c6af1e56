/*
 * Draws a tinted umbrella icon inside a white 40 dp circle tilted by 30 degrees, choosing one of
 * three drawables and a start inset from the rain probability.
 */
package com.ixsadex.villes.ui.components.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixsadex.villes.R

/**
 * Fonction pour afficher le parapluie
 * @param rainProbability : probabilité de pluie
 * @return Unit : affichage du parapluie
 */
@Composable
fun Umbrella(rainProbability: Int) {
    // The start padding is 16 dp only when the probability is exactly 0, and 8 dp otherwise.
    val umbrellaStartPosition =
        when {
            rainProbability == 0 -> 16.dp
            rainProbability in 1..30 -> 8.dp
            else -> 8.dp
        }
    // The 0xFF prefix already makes this color opaque, and copy(alpha = 1.0f) keeps it that way.
    val color = Color(0xFF888AF5).copy(alpha = 1.0f)
    // Modifier order matters here: clip comes before background so the white fill is circular, and
    // padding comes after size so it insets the icon within the 40 dp circle rather than enlarging
    // it. The tint redraws the drawable in this single color.
    Image(
        painter =
        painterResource(
            id =
            when {
                // 0 selects ic_para_3, 1 through 30 selects ic_para_2, and anything else,
                // including negative values or values above 100, selects ic_para_1.
                rainProbability == 0 -> R.drawable.ic_para_3
                rainProbability in 1..30 -> R.drawable.ic_para_2
                else -> R.drawable.ic_para_1
            }
        ),
        contentDescription = "",
        modifier =
        (Modifier
            .clip(CircleShape)
            .background(Color.White)
            .size(40.dp)
            .rotate(30f))
            .padding(
                start = umbrellaStartPosition,
                top = 4.dp,
                bottom = 8.dp,
                end = 8.dp
            ),
        colorFilter = ColorFilter.tint(color)
    )
}
