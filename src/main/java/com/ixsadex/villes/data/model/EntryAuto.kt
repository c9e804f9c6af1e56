/*
 * Holds one entry of weather values for kotlinx.serialization; any field that defaults to null may
 * be missing from the input.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails if pictoFile, precipitation, windShortDirection or windSpeed is missing, since
 * only these have no default.
 */
@Serializable
data class EntryAuto(
    val date: String? = null,
    val day: String? = null,
    val gust: Int? = null,
    val iso: Double? = null,
    val pictoFile: String,
    val precipitation: Double,
    val snow: Double? = null,
    val step: String? = null,
    val temp: Double? = null,
    val tmax: Double? = null,
    val tmin: Double? = null,
    val windAngle: Double? = null,
    val windShortDirection: String,
    val windSpeed: Int
)
