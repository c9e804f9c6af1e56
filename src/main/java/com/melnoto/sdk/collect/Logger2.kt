package com.melnoto.sdk.collect

import android.util.Log

object Logger2 {
    internal const val LOG_TAG = "RTBSdk"

    /**
     * Info and higher by default, as RTBSDKManager.logLevel documents; the system log properties
     * checked in isLoggable can enable lower levels.
     */
    var minLevel = Log.INFO

    @JvmStatic
    fun isLoggable(level: Int): Boolean {
        return Log.isLoggable(Logger2.LOG_TAG, level) || Log.isLoggable(LOG_TAG, level) || minLevel <= level

    }

    @JvmStatic
    fun printLong(level: Int, message: String) {
        var msg = message

        // Split by line, then ensure each line can fit into Log's maximum length.
        while (msg.length > LOG_PRINT_LIMIT) {
            // Splits at the last newline within the limit. With no newline, it cuts hard at 4000
            // characters.
            var index = msg.lastIndexOf("\n", LOG_PRINT_LIMIT)
            if (index == -1)
                index = LOG_PRINT_LIMIT
            val msgSub1 = msg.substring(0, index)
            Log.println(level, LOG_TAG, msgSub1)
            msg = msg.substring(index)
            // Trimming drops the newline or spaces left at the split point.
            msg = msg.trim { it <= ' ' }
        }
        Log.println(level, LOG_TAG, msg)
    }

    internal const val LOG_PRINT_LIMIT = 4000

    @JvmStatic
    fun formatMessage(who: LogTag, message: String): String {
        return who.tag + ": " + message
    }

    /** Logs at info level; [message] is only built when that level is logged. */
    fun i(who: LogTag, message: () -> String) {
        if (isLoggable(Log.INFO)) printLong(Log.INFO, formatMessage(who, message()))
    }
}
