/*
 * Wraps the image loaded by GraphItemImage in a Material card padded 8 dp horizontally and
 * vertically.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun AnimatedVisibilityScope.GraphItemCard(url: String) {
    Card(modifier = Modifier.padding(8.dp, 8.dp)) {
        // Card content runs in a ColumnScope, which GraphItemImage needs as its receiver.
        GraphItemImage(url)
    }
}
