package com.quanorel.sdk

import android.util.Log
import com.zendelia.visx.sdk.logger.VISXLog
import kotlin.jvm.internal.Intrinsics

object LogHelper {
    // Checks that the given value is not null, then logs the message at debug level
    @JvmStatic
    fun log(log: VISXLog, value: String?, paramName: String, tag: String, message: String) {
        // A null value throws with paramName in the message, so nothing is logged.
        Intrinsics.checkNotNullParameter(value, paramName)
        Log.d(tag, message)
    }
}
