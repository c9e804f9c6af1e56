package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

/**
 * Record highs of the day, the mirror of Min.
 */
@Serializable
data class Max(
    val average: String,
    val max: String,
    val maxYear: Int,
    val min: String,
    val minYear: Int
)
