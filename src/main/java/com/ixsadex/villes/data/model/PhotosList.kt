/*
 * Serializable model pairing a generation date string with a list of Photo entries.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PhotosList(
    val generationDate: String,
    val photo: List<Photo>
)
