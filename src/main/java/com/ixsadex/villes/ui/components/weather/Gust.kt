/*
 * Shows a red pill labelled "Raf." followed by the gust value, but only when that value is above
 * zero. A null, zero or negative value emits nothing, so the badge takes no space at all.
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
fun Gust(index: Int?) {
    if ((index ?: 0) > 0) {
        // The background comes after scale in the chain, so the red pill is drawn at 80 percent
        // inside a 26 by 64 dp layout slot.
        val modifierBox = Modifier
            .scale(0.8f)
            .height(26.dp)
            .width(64.dp)
            .background(Color.Red.copy(alpha = 0.70f), shape = RoundedCornerShape(50))

        val modifierText = Modifier

        Box(
            modifier = modifierBox,
            contentAlignment = Alignment.Center
        ) {
            // The label shows the raw index, and the positive check above guarantees it is not
            // null here.
            Text(
                text = "Raf. $index",
                modifier = modifierText,
                color = Color.White,
                fontSize = 15.dp.dpToSp(),
                textAlign = TextAlign.Center
            )
        }
    }
}
