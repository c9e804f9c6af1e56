/*
 * Converts a backfilling JSON string into a BackfillingResponse, reading the "mediation" array one
 * entry at a time through parseMediation.
 */
package com.zendelia.visx.sdk.mediation.backfilling

import com.zendelia.visx.sdk.mediation.adapter.model.BackfillingResponse
import com.zendelia.visx.sdk.mediation.adapter.model.Mediation
import com.zendelia.visx.sdk.util.JSONUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedList

/**
 * Parses a backfilling response into a BackfillingResponse object
 */
object BackfillingResponseParser {
    @Throws(JSONException::class)
    fun parseResponse(string: String?): BackfillingResponse {
        // A null string becomes an empty one, which JSONObject rejects with a JSONException, as it
        // does any malformed input.
        val root = JSONObject(string ?: "")
        val showAd = if (root.has("show_ad")) {
            root.getBoolean("show_ad")
        } else {
            false
        }

        val customOptions: String? = JSONUtil.getStringOrEmpty(root, "custom_options")

        val mediation: JSONArray? = JSONUtil.getJSONArrayOrEmpty(root, "mediation")
        var mediations: List<Mediation?>? = null

        // mediations stays null when getJSONArrayOrEmpty returns null or an array with no
        // elements. It becomes an empty list when every entry fails to parse.
        if (mediation != null && mediation.length() > 0) {
            mediations = LinkedList<Mediation?>()
            val numOfMediationAdapters = mediation.length()
            for (i in 0 until numOfMediationAdapters) {
                // A failing entry is printed and skipped, so one bad entry does not drop the
                // others, and later entries shift down one position.
                try {
                    mediations.add(parseMediation(mediation.getJSONObject(i)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return BackfillingResponse(mediations)
    }

    @Throws(JSONException::class)
    fun parseMediation(mediationJson: JSONObject): Mediation {
        val className: String? = JSONUtil.getStringOrEmpty(mediationJson, "className")
        val packageName: String? = JSONUtil.getStringOrEmpty(mediationJson, "packageName")
        val label: String? = JSONUtil.getStringOrEmpty(mediationJson, "label")
        val parameters = HashMap<String, String>()


        // Without a "parameter" object the map stays empty rather than null, so addTargetingParams
        // in BackfillingMediationHandler still merges targeting values into every parsed entry.
        if (mediationJson.has("parameter")) {
            val parameterJson = mediationJson.getJSONObject("parameter")
            val iterator: Iterator<String> = parameterJson.keys()
            while (iterator.hasNext()) {
                val key =  iterator.next()
                parameters[key] = parameterJson.getString(key)
            }
        }

        return Mediation(className, packageName, parameters)
    }
}
