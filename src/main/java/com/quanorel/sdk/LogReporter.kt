package com.quanorel.sdk

import android.util.Log
import com.zendelia.visx.sdk.logger.VISXLog
import kotlin.jvm.internal.Intrinsics

object LogReporter {
    // Checks that the given value is not null, then logs the message at warning level
    @JvmStatic
    fun logWarning(log: VISXLog, value: String?, paramName: String, tag: String, message: String) {
        // Throws when value is null, so the warning is logged only for non-null values.
        Intrinsics.checkNotNullParameter(value, paramName)
        Log.w(tag, message)
    }

    // Same null check, logged at error level
    @JvmStatic
    fun exception(log: VISXLog, value: String?, paramName: String, tag: String, message: String) {
        Intrinsics.checkNotNullParameter(value, paramName)
        Log.e(tag, message)
    }
}
