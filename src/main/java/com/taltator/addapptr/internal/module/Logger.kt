/*
 * Central log of the SDK: every message goes to android.util.Log under one fixed tag, and the
 * per-caller helpers first drop anything below the shared level and then prefix the rest with the
 * caller's class name. Android's priorities rise from VERBOSE to ERROR, so with level at its
 * default of INFO a debug() call prints nothing.
 */
package com.taltator.addapptr.internal.module

import android.util.Log

/**
 * The SDK's log: messages at or above [level] go to android.util.Log under the tag "AATKit".
 */
object Logger {
    private const val TAG = "AATKit"

    @JvmStatic
    var level: Int = Log.INFO

    /**
     * True when the priority reaches the threshold, e.g. WARN (5) passes at INFO (4) and DEBUG (3)
     * does not.
     */
    @JvmStatic
    fun isLoggable(logLevel: Int): Boolean = logLevel >= level

    @JvmStatic
    fun log(logLevel: Int, message: String) {
        Log.println(logLevel, TAG, message)
    }

    @JvmStatic
    fun log(logLevel: Int, message: String, throwable: Throwable) {
        Log.println(logLevel, TAG, message + "\n" + Log.getStackTraceString(throwable))
    }

    /**
     * Prefixes the message with the simple name of the caller's class (or of the class passed).
     */
    @JvmStatic
    fun formatMessage(caller: Any, message: String): String {
        val name = when (caller) {
            is Class<*> -> caller.simpleName
            is String -> caller
            else -> caller.javaClass.simpleName
        }
        return "[$name] $message"
    }

    @JvmStatic
    fun e(caller: Any, message: String) = logIf(Log.ERROR, caller, message)

    /**
     * The message lambda only runs when ERROR passes, so costly text is built only if it is
     * printed.
     */
    @JvmStatic
    fun e(throwable: Throwable, message: () -> String) {
        if (isLoggable(Log.ERROR)) log(Log.ERROR, message(), throwable)
    }

    @JvmStatic
    fun warn(caller: Any, message: String) = logIf(Log.WARN, caller, message)

    @JvmStatic
    fun debug(caller: Any, message: String) = logIf(Log.DEBUG, caller, message)

    @JvmStatic
    fun verbose(caller: Any, message: String) = logIf(Log.VERBOSE, caller, message)

    private fun logIf(logLevel: Int, caller: Any, message: String) {
        if (isLoggable(logLevel)) log(logLevel, formatMessage(caller, message))
    }
}
