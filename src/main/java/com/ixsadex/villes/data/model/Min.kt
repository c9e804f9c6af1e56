/*
 * Serializable record of average, max and min strings, with integer years for max and min.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Min(
    val average: String,
    val max: String,
    val maxYear: Int,
    val min: String,
    val minYear: Int
)
