package com.ixsadex.villes.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ixsadex.villes.LocalGlobalState

private val LightColors = lightColorScheme(
    primary = Color(0xFF0A3871),
    tertiaryContainer = Color(0xFFFFF3BD),
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFF9CC4FF),
    tertiaryContainer = Color(0xFF3A3A1E),
)

/**
 * Follows the app-wide theme choice by default, so the nested wrappers keep the same colours.
 * The Material 2 theme is set too for the M2 parts (drawer, dialogs, text fields).
 */
@Composable
fun MeteoTheme(
    darkTheme: Boolean = LocalGlobalState.current.useDarkTheme,
    content: @Composable () -> Unit
) {
    val colors = if (darkTheme) DarkColors else LightColors
    // The Material 2 theme only takes the primary colour from the Material 3 scheme. Its other
    // colours keep the library's light or dark defaults.
    androidx.compose.material.MaterialTheme(
        colors = if (darkTheme) androidx.compose.material.darkColors(primary = colors.primary)
        else androidx.compose.material.lightColors(primary = colors.primary)
    ) {
        // Material 3 is nested inside Material 2, so the content sees both themes at once.
        MaterialTheme(colorScheme = colors, content = content)
    }
}
