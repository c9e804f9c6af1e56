/*
 * Parses a response string into a RemoteConfig as soon as the mapper is constructed. On a
 * JSONException the error is logged and remoteConfig stays null, so callers must check it before
 * use.
 */
package com.zendelia.visx.sdk.remote_config

import android.content.Context
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.remote_config.model.RemoteConfig
import org.json.JSONException
import org.json.JSONObject

internal class ConfigResponseMapper {

    val responseJson: String
    var remoteConfig: RemoteConfig? = null

    constructor(context: Context, responseJSON: String) {
        this.responseJson = responseJSON
        try {
            parseConfig()
        } catch (exception: JSONException) {
            VISXLog.logConfigMappingError()
        }
    }

    @Throws(JSONException::class)
    fun parseConfig(){
        remoteConfig = RemoteConfig(JSONObject(responseJson))
    }


}
