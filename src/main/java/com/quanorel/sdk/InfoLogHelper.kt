package com.quanorel.sdk

import android.util.Log
import com.zendelia.visx.sdk.logger.VISXLog
import kotlin.jvm.internal.Intrinsics

object InfoLogHelper {
    // Checks that the given value is not null, then logs the message at info level
    @JvmStatic
    fun logInfo(log: VISXLog, value: String?, paramName: String, tag: String, message: String) {
        // Throws when value is null, so the message is logged only for non-null values.
        Intrinsics.checkNotNullParameter(value, paramName)
        Log.i(tag, message)
    }
}
