/*
 * Renders temperatures as pill-shaped colored badges. TemperatureHeader takes a nullable Double
 * and Temperature takes an Int, and each one picks a background from a banded color table and a
 * text color for contrast, then draws the Celsius label centered. The header variant rounds the
 * value only for the color lookup and treats null as 0, while its label shows the unrounded value
 * or a dash. The two pairs of color functions hold the same thresholds, so editing one table
 * without the other makes the two badges disagree.
 */
package com.ixsadex.villes.ui.components.weather

import android.graphics.Color.parseColor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixsadex.villes.ui.screens.forecast.dpToSp
import kotlin.math.roundToInt

/**
 * Wraps android.graphics.Color.parseColor, which accepts #RRGGBB or #AARRGGBB strings and throws
 * IllegalArgumentException on anything it cannot parse, so every literal passed here must be well
 * formed.
 */
fun Color.Companion.fromHex(color: String): Color {
    return Color(parseColor(color))
}

@Composable
fun TemperatureHeader(temperature: Double?) {
    // Background is the band color at 70% alpha, and RoundedCornerShape(50) means 50 percent
    // corners, giving fully rounded ends on the 34x64 dp box. A null temperature is looked up as
    // 0, so it gets the 0 band's background. Example: 12.6 rounds to 13, misses the <= 12 band and
    // lands in <= 15.
    Box(
        modifier = Modifier
            .height(34.dp)
            .width(64.dp)
            .background(
                color = headerBgColor(temperature?.roundToInt() ?: 0).copy(
                    alpha = 0.7f
                ), shape = RoundedCornerShape(50)
            ),
        contentAlignment = Alignment.Center
    )
    {
        // The label prints the raw Double, so 12.6 shows as "12.6°C" even though its colors come
        // from 13, and null prints "-°C". Font size and line height are both dpToSp(17.dp), so the
        // line height equals the font size.
        Text(
            text = "${temperature ?: "-"}°C",
            modifier = Modifier,
            color = headerTextColor(temperature?.roundToInt() ?: 0),
            fontSize = dpToSp(17.dp),
            textAlign = TextAlign.Center,
            lineHeight = dpToSp(17.dp),
        )
    }

}

/**
 * Couleur du texte selon la température
 * @param temperature : température en °C
 * @return Color : couleur du texte
 */
private fun headerTextColor(temperature: Int): Color {
    // White text at both ends of the scale and black in between: -6 and below, or 28 and above,
    // give white, while -5 through 27 give black. -6 and -5 share the same background band (-8 to
    // -5), so the text color switches inside that band.
    return when {
        temperature <= -6 -> {
            Color.fromHex("#ffffff")
        }

        temperature > 27 -> {
            Color.fromHex("#ffffff")
        }

        else -> {
            Color.fromHex("#000000")
        }
    }
}

/**
 * Couleur du fond selon la température
 * @param temperature : température en °C
 * @return Color : couleur du fond
 */
private fun headerBgColor(temperature: Int): Color {

    // Branches are tried top to bottom and the first true one wins, so each band covers the values
    // above the previous threshold up to its own, inclusive; for example 20 fails <= 18 and
    // matches <= 21. Most bands span three degrees, but the one ending at -5 spans four (-8 to -5)
    // and the one ending at 0 spans two (-1 and 0). Keep the thresholds ascending, or an earlier
    // branch would shadow a later one.
    return when {
        temperature <= -39 -> {
            Color.fromHex("#ff77ed")
        }

        temperature <= -36 -> {
            Color.fromHex("#df45da")
        }

        temperature <= -33 -> {
            Color.fromHex("#c647d1")
        }

        temperature <= -30 -> {
            Color.fromHex("#a344c6")
        }

        temperature <= -27 -> {
            Color.fromHex("#7740ba")
        }

        temperature <= -24 -> {
            Color.fromHex("#5c44c2")
        }

        temperature <= -21 -> {
            Color.fromHex("#4444c2")
        }

        temperature <= -18 -> {
            Color.fromHex("#5162de")
        }

        temperature <= -15 -> {
            Color.fromHex("#507de1")
        }

        temperature <= -12 -> {
            Color.fromHex("#5190de")
        }

        temperature <= -9 -> {
            Color.fromHex("#54a4ff")
        }

        temperature <= -5 -> {
            Color.fromHex("#77c9fd")
        }

        temperature <= -2 -> {
            Color.fromHex("#94e4fe")
        }

        temperature <= 0 -> {
            Color.fromHex("#aafffe")
        }

        temperature <= 3 -> {
            Color.fromHex("#aaffaa")
        }

        temperature <= 6 -> {
            Color.fromHex("#c3ff5d")
        }

        temperature <= 9 -> {
            Color.fromHex("#defc4e")
        }

        temperature <= 12 -> {
            Color.fromHex("#fff83b")
        }

        temperature <= 15 -> {
            Color.fromHex("#ffdc36")
        }

        temperature <= 18 -> {
            Color.fromHex("#ffcd30")
        }

        temperature <= 21 -> {
            Color.fromHex("#ffb230")
        }

        temperature <= 24 -> {
            Color.fromHex("#ff9b25")
        }

        temperature <= 27 -> {
            Color.fromHex("#ff781e")
        }

        temperature <= 30 -> {
            Color.fromHex("#ff5c0c")
        }

        temperature <= 33 -> {
            Color.fromHex("#ff2110")
        }

        temperature <= 36 -> {
            Color.fromHex("#da0f0f")
        }

        temperature <= 39 -> {
            Color.fromHex("#b30d0d")
        }

        temperature <= 42 -> {
            Color.fromHex("#8b0a0a")
        }

        temperature <= 45 -> {
            Color.fromHex("#610f0f")
        }

        temperature <= 48 -> {
            Color.fromHex("#400b0b")
        }

        else -> {
            // Reached only for values of 49 and above; everything at -39 or below is caught by the
            // first branch, so every Int gets a color.
            Color.fromHex("#000000")
        }
    }
}


@Composable
fun Temperature(temperature: Int) {
    // Same badge as TemperatureHeader but smaller (26x56 dp) and taking a non-null Int, so there
    // is no rounding or null fallback and the label shows the value exactly as passed.
    Box(
        modifier = Modifier
            .height(26.dp)
            .width(56.dp)
            .background(
                color = temperatureBgColor(temperature).copy(
                    alpha = 0.7f
                ), shape = RoundedCornerShape(50)
            ),
        contentAlignment = Alignment.Center
    )
    {
        Text(
            text = "${temperature}°C",
            modifier = Modifier,
            color = temperatureTextColor(temperature),
            fontSize = dpToSp(17.dp),
            textAlign = TextAlign.Center,
            lineHeight = dpToSp(17.dp),
        )
    }
}

/**
 * Couleur du texte selon la température
 * @param temperature : température en °C
 * @return Color : couleur du texte
 */
private fun temperatureTextColor(temperature: Int): Color {
    // A single range test that gives the same result as headerTextColor: -5 through 27 gives black
    // text and anything else gives white. Example: -6 fails the first comparison and gets white.
    return when (temperature > -6 && temperature <= 27) {
        true -> {
            Color.fromHex("#000000")
        }

        else -> {
            Color.fromHex("#ffffff")
        }
    }
}

/**
 * Couleur du fond selon la température
 * @param temperature : température en °C
 * @return Color : couleur du fond
 */
private fun temperatureBgColor(temperature: Int): Color {

    // The threshold list mirrors headerBgColor branch for branch and the first match wins; for
    // example, -10 fails <= -12 and matches <= -9.
    return when {
        temperature <= -39 -> {
            Color.fromHex("#ff77ed")
        }

        temperature <= -36 -> {
            Color.fromHex("#df45da")
        }

        temperature <= -33 -> {
            Color.fromHex("#c647d1")
        }

        temperature <= -30 -> {
            Color.fromHex("#a344c6")
        }

        temperature <= -27 -> {
            Color.fromHex("#7740ba")
        }

        temperature <= -24 -> {
            Color.fromHex("#5c44c2")
        }

        temperature <= -21 -> {
            Color.fromHex("#4444c2")
        }

        temperature <= -18 -> {
            Color.fromHex("#5162de")
        }

        temperature <= -15 -> {
            Color.fromHex("#507de1")
        }

        temperature <= -12 -> {
            Color.fromHex("#5190de")
        }

        temperature <= -9 -> {
            Color.fromHex("#54a4ff")
        }

        temperature <= -5 -> {
            Color.fromHex("#77c9fd")
        }

        temperature <= -2 -> {
            Color.fromHex("#94e4fe")
        }

        temperature <= 0 -> {
            Color.fromHex("#aafffe")
        }

        temperature <= 3 -> {
            Color.fromHex("#aaffaa")
        }

        temperature <= 6 -> {
            Color.fromHex("#c3ff5d")
        }

        temperature <= 9 -> {
            Color.fromHex("#defc4e")
        }

        temperature <= 12 -> {
            Color.fromHex("#fff83b")
        }

        temperature <= 15 -> {
            Color.fromHex("#ffdc36")
        }

        temperature <= 18 -> {
            Color.fromHex("#ffcd30")
        }

        temperature <= 21 -> {
            Color.fromHex("#ffb230")
        }

        temperature <= 24 -> {
            Color.fromHex("#ff9b25")
        }

        temperature <= 27 -> {
            Color.fromHex("#ff781e")
        }

        temperature <= 30 -> {
            Color.fromHex("#ff5c0c")
        }

        temperature <= 33 -> {
            Color.fromHex("#ff2110")
        }

        temperature <= 36 -> {
            Color.fromHex("#da0f0f")
        }

        temperature <= 39 -> {
            Color.fromHex("#b30d0d")
        }

        temperature <= 42 -> {
            Color.fromHex("#8b0a0a")
        }

        temperature <= 45 -> {
            Color.fromHex("#610f0f")
        }

        temperature <= 48 -> {
            Color.fromHex("#400b0b")
        }

        else -> {
            // Values of 49 and above end here.
            Color.fromHex("#000000")
        }
    }
}
