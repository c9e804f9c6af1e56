/*
 * Static helpers that each read one value from JSON text. On a JSONException they log at verbose
 * level and return a default ("", Size(0, 0) or 0.0) instead of throwing. APIResponse calls
 * isValidJson first, then parseString for top-level keys, and then parseSize, getExtValue and
 * parsePrice on the "ext" object. parseShowAd only logs the value it reads.
 */
package com.zendelia.visx.sdk.connection

import android.util.Log
import android.util.Size
import com.zendelia.visx.sdk.logger.VISXLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object APIResponseParser {

    private val TAG = APIResponseParser::class.java.simpleName


    /**
     * Non-string values come back as text through getString, so {"adm": 5} yields "5". A missing
     * key or unparseable input yields "".
     */
    fun parseString(json: String, key: String): String {
        var parsedValue = ""
        try {
            val root = JSONObject(json)
            parsedValue = root.getString(key) ?: ""
VISXLog.logInfoTagged (TAG, "APIResponse: Key: $key Parsed JSON String Value: $parsedValue")
        } catch (e: JSONException) {
            VISXLog.logVerboseTagged(TAG, "APIResponse: Parsing JSON Fail: ${e.message}")
        }

        return parsedValue
    }


     /**
      * The array parse runs only after the object parse fails, so "[]" counts as valid. Helpers
      * that need a JSONObject then return their defaults for it.
      */
     fun isValidJson(validationString: String): Boolean {
        try {
            JSONObject(validationString)
        } catch (ex: JSONException) {
            try {
                JSONArray(validationString)
            } catch (ex1: JSONException) {
                return false
            }

        }
VISXLog.logInfoTagged(TAG,"VALID JSON String: ${validationString}")
        return true
    }




    fun parseShowAd(json: String) {
        var parsedValue = false
        try {
            parsedValue =
                JSONObject(json).getBoolean("show_ad") ?: true
            VISXLog.logInfoTagged(TAG, "APIResponse: Key: show_ad Parsed JSON String Value: $parsedValue")
        } catch (e: JSONException) {
            VISXLog.logVerboseTagged(TAG, "APIResponse: Parsing JSON Fail: ${e.message}")
        }

    }




    /**
     * Width and height must both be present under "size". For {"size":{"width":300}},
     * getInt("height") throws and the result stays Size(0, 0).
     */
    fun parseSize(jsonExtString: String): Size {
        var parsedValue = Size(0,0)
        try {
            parsedValue =
                Size(JSONObject(jsonExtString).getJSONObject("size").getInt("width") ?: 0, JSONObject(jsonExtString).getJSONObject("size").getInt("height") ?: 0)

        } catch (e: JSONException) {
            VISXLog.logVerboseTagged(TAG, "APIResponse: Parsing JSON Fail: ${e.message}")
        }

        return parsedValue
    }

    /**
     * Only the four keys in the when map to values. Any other key logs and returns "", as do a
     * missing key and bad JSON.
     */
    fun getExtValue(jsonExtString: String, key: String): String {
        var parsedValue = ""
      try {
          var  extendedJSONObject : JSONObject = JSONObject(jsonExtString)
          return when (key) {
              "effect" -> extendedJSONObject.getString(key) ?: ""
              "currency" -> extendedJSONObject.getString(key) ?: ""
              "messageAbove" -> extendedJSONObject.getString(key) ?: ""
              "messageBelow" -> extendedJSONObject.getString(key) ?: ""


              else -> {
                  Log.i("VISX_SDK --->", "API Response Extend JSON Object not containing received key for mapping its value")
                  parsedValue
              }
          }
      } catch (e: JSONException) {
          VISXLog.logVerboseTagged(TAG, "APIResponse: Parsing JSON Fail: ${e.message}")
      }
        return parsedValue
    }

    /**
     * A missing "price" gives 0.0. The handler forwards any price >= 0, so this default still
     * reaches setPrice.
     */
    fun parsePrice(jsonExt: JSONObject): Double {
        var parsedValue = 0.0
        try {
            parsedValue =
                jsonExt.getDouble("price")
        } catch (e: JSONException) {
            VISXLog.logVerboseTagged(TAG, "APIResponse: Parsing JSON Fail: ${e.message}")
        }

        return parsedValue
    }
}
