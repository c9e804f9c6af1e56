/*
 * A serializable record holding a day, month and year, a title, plain and HTML text, a nullable
 * list of nullable media and a highlighted flag.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Almanach(
    val day: Int,
    val highlighted: Boolean,
    val media: List<Media?>?,
    val month: Int,
    val text: String,
    val text_html: String,
    val title: String,
    val year: Int
)
