/*
 * Debug and error logging for any LogTag: each message is formatted with Logger2 and printed only
 * when Logger2 allows that level.
 */
package com.melnoto.sdk.utils

import android.util.Log
import com.melnoto.sdk.collect.LogTag
import com.melnoto.sdk.collect.Logger2

internal fun LogTag.logD(message: String) {
    if (Logger2.isLoggable(Log.DEBUG)) Logger2.printLong(Log.DEBUG, Logger2.formatMessage(this, message))
}

internal fun LogTag.logE(message: String) {
    if (Logger2.isLoggable(Log.ERROR)) Logger2.printLong(Log.ERROR, Logger2.formatMessage(this, message))
}
