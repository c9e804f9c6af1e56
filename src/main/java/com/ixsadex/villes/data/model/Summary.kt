package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

/**
 * Every field but pollution (the air-quality index, 1 to 6, not given for every city) lacks a default, so
 * a missing JSON key fails decoding.
 */
@Serializable
data class Summary(
    val gust: Int,
    val iso: Int,
    val rain: String,
    val rainProbability: Int,
    val tempGap: Int,
    val windDirection: String,
    val windSpeed: Int,
    val pollution: Int? = null
)
