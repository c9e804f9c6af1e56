/*
 * Holds one set of weather observation readings for kotlinx.serialization; every field is a
 * nullable string that defaults to null, so absent fields still decode.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

/**
 * Property names double as serial keys, so renaming one, such as pression_gap, changes the
 * expected key.
 */
@Serializable
data class Observations(
    val gust: String? = null,
    val humidex: String? = null,
    val humidity: String? = null,
    val pression: String? = null,
    val pression_gap: String? = null,
    val temp: String? = null,
    val temp_maxi: String? = null,
    val temp_mini: String? = null,
    val temperature24: String? = null,
    val wind: String? = null,
    val windchill: String? = null
)
