/*
 * Draws a small pill-shaped badge that shows a pollution index as "n/6", with background and text
 * colors chosen from the index. A null index is shown as "-" and treated as 0 when picking colors.
 */
package com.ixsadex.villes.ui.components.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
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
fun Pollute(index: Int?) {
    // CornerSize(50) means 50 percent, so the 26x56 box gets fully rounded ends; scale(.8f)
    // shrinks only the drawing, not the space the badge takes in layout.
    Box(
        modifier = Modifier
            .scale(.8f)
            .height(26.dp)
            .width(56.dp)
            .background(
                resolvePollutionBgColor(index ?: 0).copy(alpha = .7f),
                RoundedCornerShape(CornerSize(50))
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            "${index?.toString() ?: "-"}/6",
            modifier = Modifier,
            color = resolvePollutionTextColor(index ?: 0),
            fontSize = dpToSp(17.dp),
            textAlign = TextAlign.Center,
            lineHeight = dpToSp(17.dp)
        )
    }
}

/**
 * Only 0, which includes a null index, gets white text; every other value, even out of range, gets
 * black.
 */
private fun resolvePollutionTextColor(index: Int): Color {
    return if (index == 0) Color.fromHex("#ffffff") else Color.fromHex("#000000")
}

private fun resolvePollutionBgColor(index: Int): Color {
    // Values 1 to 5 each get their own color; 0, 6, negatives and larger values all share the else
    // color.
    return when (index) {
        1 -> Color.fromHex("#50F0E6")
        2 -> Color.fromHex("#50CCAA")
        3 -> Color.fromHex("#F0E641")
        4 -> Color.fromHex("#FF5050")
        5 -> Color.fromHex("#960032")
        else -> Color.fromHex("#872181")
    }
}
