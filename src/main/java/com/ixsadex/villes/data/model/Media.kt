/*
 * Holds a title with a URL string, encodable and decodable through kotlinx.serialization.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Media(
    val title: String,
    val url: String
)
