/*
 * Search result data class; lat, lon, name and slug are required, and the other fields default to
 * null.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

/**
 * Because the nullable fields have defaults, serialized input may omit them; expertized can nest
 * another SearchItem.
 */
@Serializable
data class SearchItem(
    val expertized: SearchItem? = null,
    val insee: String? = null,
    val lat: Double,
    val lon: Double,
    val name: String,
    val slug: String,
    val zipcode: String? = null,
)
