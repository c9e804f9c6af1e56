package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

/**
 * The maps of one bulletin day (image URLs) with the day's tab label and full date.
 */
@Serializable
data class Map(
    val dateDayLabel: String,
    val dateFull: String,
    val france: String,
    val temp: String,
    val europe: String
)
