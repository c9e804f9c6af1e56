/*
 * Serializable bulletin record holding HTML text, title, update time string, URL and a list of Map
 * values.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Bulletin(
    val maps: List<Map>,
    val textHtml: String,
    val title: String,
    val updatedAt: String,
    val url: String
)
