/*
 * Renders a temperature as a rounded pill badge: the value picks a background colour band and a
 * text colour, and the label adds a plus sign to positive values. A null index is drawn as "-°C"
 * but coloured as zero, because every colour lookup falls back to 0.
 */
package com.ixsadex.villes.ui.components.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixsadex.villes.ui.screens.forecast.dpToSp

@Composable
fun Gap(index: Int?) {
    // Dark text only on the light backgrounds around zero
    fun resolveTempTextColor(value: Int): Color =
        Color.fromHex(if (value in -1..7) "#000000" else "#ffffff")

    // Bands use the first threshold the value falls below: -5 gives "#0000FF", -3 gives "#3399FF",
    // 0 gives white, 3 gives "#FF6666", and 5 or more gives red.
    fun resolveTempBgColor(value: Int): Color = Color.fromHex(
        when {
            value < -4 -> "#0000FF"
            value < -1 -> "#3399FF"
            value < 2 -> "#FFFFFF"
            value < 5 -> "#FF6666"
            else -> "#FF0000"
        }
    )

    // Scale shrinks only the drawing to 80 percent, while layout still reserves the full 26 by 56
    // dp.
    val modifierBox = Modifier
        .scale(0.8f)
        .height(26.dp)
        .width(56.dp)

    val modifierText = Modifier

    Box(
        modifier = modifierBox
            .background(resolveTempBgColor(index ?: 0).copy(alpha = 0.70f), shape = RoundedCornerShape(50)),
        contentAlignment = Alignment.Center
    ) {
        // Negative values carry their own minus sign and zero gets no sign, so 3 shows "+3°C" and
        // -2 shows "-2°C".
        Text(
            text = "${if ((index ?: 0) > 0) "+" else ""}${index ?: "-"}°C",
            modifier = modifierText,
            color = resolveTempTextColor(index ?: 0),
            fontSize = 17.dp.dpToSp(),
            textAlign = TextAlign.Center,
            lineHeight = 17.dp.dpToSp()
        )
    }
}
