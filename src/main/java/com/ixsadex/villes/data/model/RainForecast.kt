/*
 * Serializable pair of image strings; snake_case property names are the serialized keys.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RainForecast(
    val france_image: String,
    val local_image: String
)
