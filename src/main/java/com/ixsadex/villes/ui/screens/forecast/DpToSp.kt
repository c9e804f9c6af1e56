package com.ixsadex.villes.ui.screens.forecast

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * A text size that does not follow the user's font scale.
 */
@Composable
fun Dp.dpToSp(): TextUnit = with(LocalDensity.current) { this@dpToSp.toSp() }
