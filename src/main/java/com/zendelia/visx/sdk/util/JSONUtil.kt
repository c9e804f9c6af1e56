/*
 * Reads org.json values with empty fallbacks and turns JSON arrays into model objects by
 * reflection.
 */
package com.zendelia.visx.sdk.util

import android.util.Log
import java.util.AbstractList
import java.util.ArrayList
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object JSONUtil {
    @Throws(JSONException::class)
    fun getJSONArrayOrEmpty(jsonObject: JSONObject, key: String): JSONArray {
        return if (jsonObject.has(key)) jsonObject.getJSONArray(key) else JSONArray()
    }

    @Throws(JSONException::class)
    fun getStringOrEmpty(jsonObject: JSONObject, key: String): String {
        return if (jsonObject.has(key)) jsonObject.getString(key) else ""
    }

    /**
     * Each element is passed to the model class's constructor that takes a JSONObject. An element
     * that fails is logged and skipped, and a null or empty array yields an empty ArrayList.
     */
    fun toObjectList(array: JSONArray?, modelClass: Class<*>): AbstractList<Any?> {
        var list: AbstractList<Any?> = ArrayList()
        if (array != null && array.length() > 0) {
            list = LinkedList<Any?>()
            for (i in 0 until array.length()) {
                try {
                    val clazz = modelClass.getConstructor(JSONObject::class.java)
                    (list as LinkedList<Any?>).add(clazz.newInstance(array.getJSONObject(i)))
                } catch (e: Exception) {
                    Log.e("VISX_SDK --->", "RemoteConfig -> Config Mapping ERROR -> Generic class not defined correctly")
                }
            }
        }
        return list
    }

    @Throws(JSONException::class)
    fun wrapConfigurations(jsonObject: JSONObject): JSONObject {
        val configurationsRaw = getStringOrEmpty(jsonObject, "configurations")
        // Decodes the Base64 "configurations" string and wraps it under a configurations key, so
        // the decoded text must be a JSON value such as an array.
        val response = "{\"configurations\":" + Util.decodeBase64(configurationsRaw) + "}"
        return JSONObject(response)
    }
}
