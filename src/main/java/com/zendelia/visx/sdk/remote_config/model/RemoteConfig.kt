package com.zendelia.visx.sdk.remote_config.model

import com.zendelia.visx.sdk.util.JSONUtil
import org.json.JSONException
import org.json.JSONObject

/** The site-session response: "configurations" is a Base64 text of a JSON array of items. */
internal class RemoteConfig @Throws(JSONException::class) constructor(json: JSONObject) {
    /**
     * A missing "configurations" array gives an empty list rather than an exception. The cast
     * relies on toObjectList returning items of the given class.
     */
    @Suppress("UNCHECKED_CAST")
    val configurations: List<ConfigurationsItem> = JSONUtil.toObjectList(
        JSONUtil.getJSONArrayOrEmpty(JSONUtil.wrapConfigurations(json), "configurations"),
        ConfigurationsItem::class.java
    ) as List<ConfigurationsItem>
}
