/*
 * Read-only scale and x and y offsets that an implementer exposes.
 */
package com.ixsadex.villes.ui.screens

interface ZoomableBoxScope {
    val scale: Float

    val offsetX: Float

    val offsetY: Float
}
