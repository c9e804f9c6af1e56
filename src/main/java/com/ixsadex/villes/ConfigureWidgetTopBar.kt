/*
 * Draws a top bar with no title, only a back arrow. Tapping it finishes the given activity and
 * leaves whatever result was set earlier.
 */
package com.ixsadex.villes

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

/**
 * TopAppBar is marked experimental in Material3, so the opt-in is required to call it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfigureWidgetTopBar(activity: ConfigureWidgetActivity) {
    TopAppBar(
        title = { },
        navigationIcon = {
            IconButton(onClick = { activity.finish() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        }
    )
}
