/*
 * Serializable record pairing an integer picto and its pictoFile name with an integer temp.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Entry(
    val picto: Int,
    val pictoFile: String,
    val temp: Int
)
