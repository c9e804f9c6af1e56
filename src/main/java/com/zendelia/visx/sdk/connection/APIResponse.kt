/*
 * Parses an ad server response body into ad fields in the constructor: valid JSON fills markup,
 * fallback and the "ext" extras, while invalid text reports INVALID_JSON to the manager's action
 * tracker and logs the raw body. A missing key leaves its field at the default shown below.
 */
package com.zendelia.visx.sdk.connection

import android.util.Log
import android.util.Size
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.tracker.VisxError
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import org.json.JSONException
import org.json.JSONObject

class APIResponse(manager: VisxAdSDKManager, private val response: String) {

    var size = Size(0, 0)
    var effect = ""
    var price = 0.0
    var currency = ""
    var messageAbove = ""
    var messageBelow = ""
    var adMarkup: String? = null
    var fallback: String? = null


    init {
        if (APIResponseParser.isValidJson(response)) {
            // parseString returns "" rather than null when "adm" is missing, so the handler's
            // isNotEmpty check treats that case as no markup.
            adMarkup = APIResponseParser.parseString(response, "adm")
            setExtras2()
            APIResponseParser.parseShowAd(response)
            fallback = APIResponseParser.parseString(response, "fallback")
        } else {
            manager.getActionTracker().onAdLoadingFailed(
                manager,
                VisxError.INVALID_JSON.message,
                VisxError.INVALID_JSON.code,
                false
            )
            VISXLog.logToDestinations(
                LogType.CONSOLE_REMOTE_LOGGING,
                "APIResponse",
                "Response: $response",
                VisxLogLevel.NOTICE,
                "APIResponse Constructor",
                manager
            )
        }
    }

    fun setExtras2() {
        try {
            // If "ext" is missing, or is not an object at the getJSONObject step, the catch leaves
            // every later field at its default. Fields set before the failing step keep their
            // parsed values.
            val extendJSONString = JSONObject(response).getString("ext")

            // extract size
            size = APIResponseParser.parseSize(extendJSONString)
            effect = APIResponseParser.getExtValue(extendJSONString, "effect")
            val extendedJSONObject: JSONObject = JSONObject(response).getJSONObject("ext")
            // parsePrice takes the parsed object, while the other helpers re-parse the text read
            // above.
            price = APIResponseParser.parsePrice(extendedJSONObject)
            currency = APIResponseParser.getExtValue(extendJSONString, "currency")
            messageAbove = APIResponseParser.getExtValue(extendJSONString,"messageAbove")
            messageBelow = APIResponseParser.getExtValue(extendJSONString,"messageBelow")
        } catch (e: JSONException) {
            Log.i("VISX_SDK --->", "API Response setExtras(): No extend JSON object found")
        }
    }

}
