/*
 * Shows an indeterminate circular progress indicator inside the app theme, centred horizontally
 * across the available width. The NonRestartableComposable annotation means it is redrawn only
 * when its caller recomposes.
 */
package com.ixsadex.villes.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixsadex.villes.ui.theme.MeteoTheme

@Composable
@NonRestartableComposable
fun Loading(modifier: Modifier = Modifier) {
    MeteoTheme {
        // fillMaxWidth followed by wrapContentSize keeps the indicator at its own size and centres
        // it within the full width.
        CircularProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(align = Alignment.Center)
        )
    }
}
