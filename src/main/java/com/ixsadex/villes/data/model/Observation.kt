/*
 * Holds one weather observation deserialized from JSON, with every field optional, and joins its
 * two text fields into one display string.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class Observation(
    val date: String? = null,
    val departement: String? = null,
    val dirvent: String? = null,
    val forcevent: String? = null,
    val localisation: String? = null,
    val observation: JsonElement? = null,
    val observation2: String? = null,
    val picto: String? = null,
    val pression: String? = null,
    val pseudo: String? = null,
    val temperature: String? = null
){
    fun getText(): String {
        var text = ""
        try {
            // A JSON object or array makes jsonPrimitive throw, so the result stays empty even
            // when observation2 has text; a JSON null yields an empty start.
            text = StringBuilder("").append(observation?.jsonPrimitive?.contentOrNull ?: "").toString()
            // observation2 is appended on its own line, so a null observation with observation2
            // "Beau" gives "\nBeau".
            if (observation2?.isNotEmpty() == true) {
                text += "\n$observation2"
            }
        } catch (e: IllegalArgumentException) {
            // observation n'est pas une primitive JSON : on garde le texte déjà construit
        }
        return text
    }
}
