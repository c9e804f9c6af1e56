package com.zendelia.visx.sdk.remote_config.model

import org.json.JSONObject

/**
 * One remote-config entry: a named value for a feature class ("placement", "delivery",
 * "mediation"), for the listed ad units (all ad units when none are listed).
 */
internal class ConfigurationsItem(json: JSONObject) {
    val id: String = json.optString("id", json.optString("name"))
    val name: String = json.optString("name")
    val value: String = json.optString("value")
    val valueType: String = json.optString("valueType")
    val type: String = json.optString("type", name)
    val dataType: String = json.optString("dataType", valueType)
    val colorHex: String = json.optString("colorHex")
    val featureClass: String = json.optString("featureClass")
    val adUnits: List<String> = json.optJSONArray("adUnits")?.let { a -> (0 until a.length()).map { a.getString(it) } } ?: emptyList()
}
