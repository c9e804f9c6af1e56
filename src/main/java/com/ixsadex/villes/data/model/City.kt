/*
 * Serializable city record pairing a name with its latitude and longitude as doubles.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

@Serializable
data class City(
    val lat: Double,
    val lon: Double,
    val name: String
)
