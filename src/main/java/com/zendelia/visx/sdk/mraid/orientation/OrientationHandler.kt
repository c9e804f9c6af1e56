/*
 * Maps the orientation in the context's current configuration to the MRAID strings "landscape",
 * "portrait" or "unknown".
 */
package com.zendelia.visx.sdk.mraid.orientation

import android.content.Context
import android.content.res.Configuration
import com.zendelia.visx.sdk.logger.VISXLog

object OrientationHandler {
    private val tag = OrientationHandler::class.java.simpleName

    /**
     * Any code other than landscape or portrait, including the undefined value, is logged and
     * returned as "unknown" instead of failing.
     */
    fun getOrientationString(context: Context): String {
        val orientationCode = context.resources.configuration.orientation
        val orientationString: String

        when (orientationCode) {
            Configuration.ORIENTATION_LANDSCAPE -> orientationString = "landscape"
            Configuration.ORIENTATION_PORTRAIT -> orientationString = "portrait"

            else -> {
                val logMsg = "initOrientation(): UNKNOWN, orientation code: $orientationCode"
                VISXLog.log(tag, logMsg)
                orientationString = "unknown"
            }
        }

        return orientationString
    }
}
