package com.melnoto.sdk.collect

import android.util.Log

/**
 * Something that names itself in the SDK's log lines ("<tag>: message").
 */
interface LogTag {
    val tag: String

    fun debug(message: String) {
        // The level is checked first, so formatMessage runs only when debug lines are printed.
        if (Logger2.isLoggable(Log.DEBUG)) Logger2.printLong(Log.DEBUG, Logger2.formatMessage(this, message))
    }
}

/** A log tag whose name comes from [tag]. */
fun LogTag(tag: () -> String): LogTag = object : LogTag {
    // This is a getter, so tag() is called again for every log line.
    override val tag: String
        get() = tag()
}
