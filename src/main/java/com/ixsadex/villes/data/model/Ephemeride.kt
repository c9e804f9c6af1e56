package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

/**
 * Sunrise and sunset of the day ("HH:mm").
 */
@Serializable
data class Ephemeride(
    val sunrise: String? = null,
    val sunset: String? = null
)
