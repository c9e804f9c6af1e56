/*
 * Serializable model pairing a display title with a URL string.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GraphEntry(val title: String, val url: String)
