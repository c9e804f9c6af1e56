/*
 * Holds one photo record decoded from JSON and resolves its image address; only urlphoto is
 * required.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * comment stays a raw JsonElement, so it decodes whatever JSON shape it has.
 */
@Serializable
data class Photo(
    val Hphoto: String? = null,
    val Wphoto: String? = null,
    val comment: JsonElement? = null,
    val date: String? = null,
    val email: String? = null,
    val lieu: String? = null,
    val titre: String? = null,
    val urlphoto: String,
    val urlthumb: String? = null
) {
    /**
     * A relative urlphoto like "img/a.jpg" gets the fixed site prefix; anything starting with
     * "http", "https" included, is returned unchanged.
     */
    val url: String get() = if (urlphoto.startsWith("http")) urlphoto else "https://www.cityforecast.example/${urlphoto}"
}
