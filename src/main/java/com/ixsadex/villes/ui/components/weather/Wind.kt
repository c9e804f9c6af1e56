/*
 * Draws a 40 dp circular wind icon. The background color shows which speed band the speed falls
 * in, and the icon is rotated according to a compass direction string.
 */
package com.ixsadex.villes.ui.components.weather

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixsadex.villes.R

@Composable
fun Wind(speed: Int, direction: String) {
    // Speed picks one of three colors: 0 to 10, 11 to 29, and everything else. A speed of 15 gets
    // the middle color, while speeds above 29 and negative speeds fall to the last band.
    val speedColor = when (speed) {
        in 0..10 -> Color(0xFF4FA31C)
        in 11..29 -> Color(0xFFDA830F)
        else -> Color(0xFFDA0F0F)
    }.copy(alpha = 1f)
    // Rotates the wind icon to point along the given compass direction
    val directionRotation = when (direction) {
        "N" -> 180
        "NE" -> -135
        "E" -> -90
        "SE" -> -45
        "S" -> 0
        "SW" -> 45
        "W" -> 90
        "NW" -> 135
        else -> 0
    }
    // Clipping before the background keeps the colored fill circular.
    Image(
        painter = painterResource(id = R.drawable.ic_wind),
        contentDescription = "",
        modifier = Modifier
            .clip(CircleShape)
            .background(speedColor)
            .size(40.dp)
            .rotate(directionRotation.toFloat())
    )
}
