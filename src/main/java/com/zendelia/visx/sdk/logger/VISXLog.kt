/*
 * Routes SDK messages to Android logcat and, depending on a LogType, to a remote endpoint and a
 * size-capped private log file. Most functions are thin wrappers over android.util.Log that use
 * either the fixed tag or a tag from the caller. logToDestinations is the hub. It may first print
 * to the console, then builds labels from the VisxAdSDKManager, and then dispatches on the log
 * type, but only when the manager has a remote logger. For severities above WARNING, the
 * CRASHEVENT and FILEEVENT paths build a one-entry JSON array, POST it with HttpConnection to
 * VisxRemoteLogger.url, and then append to or rewrite visx_logs.log.
 */
package com.zendelia.visx.sdk.logger

import android.content.Context
import android.util.Log
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.connection.BaseNetworkManager
import com.zendelia.visx.sdk.connection.HttpConnection
import com.zendelia.visx.sdk.util.Convert
import com.zendelia.visx.sdk.util.Util
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("PrivatePropertyName")
object VISXLog {

    /**
     * Every overload without its own tag uses this prefix, so all of that output can be filtered
     * in logcat by one tag.
     */
    private val TAG = "VISX_SDK --->"

    fun log(msg: String) {
        Log.i(TAG, msg)
    }

    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    /** Logs to the destinations of logType (console, remote logging, log file). */
    fun log(logType: LogType, tag: String, msg: String, logLevel: VisxLogLevel, methodName: String, visxAdSDKManager: VisxAdSDKManager) {
        logToDestinations(logType, tag, msg, logLevel, methodName, visxAdSDKManager)
    }

    fun logDebug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun logError(msg: String) {
        Log.e(TAG, msg)
    }

    /**
     * Logs at debug priority under TAG, whereas logDebug does the same under a tag supplied by the
     * caller.
     */
    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun logConfigMappingError() {
        Log.e(TAG, "RemoteConfig -> ConfigResponseMapper -> ERROR Mapping in init()")
    }

    fun logWarning(msg: String) {
        Log.w(TAG, msg)
    }

    fun logInfo(msg: String) {
        Log.i(TAG, msg)
    }

    fun logVerboseTagged(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    fun logInfoTagged(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    /**
     * Each call writes the message twice. The first line uses the logcat priority mapped from
     * level and appends the level. The second is always a plain info line without it. NOTICE maps
     * to verbose, and DISABLED still prints at info, so DISABLED does not silence anything here. A
     * level not named in the when gets only the plain info line.
     */
    internal fun logWithLevel(message: String, level: VisxLogLevel) {
        when (level) {
            VisxLogLevel.ERROR -> Log.e(TAG, "$message Level: $level")
            VisxLogLevel.DEBUG -> Log.d(TAG, "$message Level: $level")
            VisxLogLevel.DISABLED -> Log.i(TAG, "$message Level: $level")
            VisxLogLevel.NOTICE -> Log.v(TAG, "$message Level: $level")
            VisxLogLevel.WARNING -> Log.w(TAG, "$message Level: $level")
            VisxLogLevel.INFO -> Log.i(TAG, "$message Level: $level")
            else -> {}
        }
        Log.i(TAG, message)
    }

    /**
     * className is stored as the "context" label, and log() passes its tag here. Console output
     * depends only on logType. Every other destination requires manager.getRemoteLogger() to be
     * non-null, so with no remote logger the call ends after the console step.
     */
    internal fun logToDestinations(logType: LogType, className: String, message: String, level: VisxLogLevel, methodName: String, manager: VisxAdSDKManager) {
        // These three types print here, before and independently of the remote-logger check. The
        // other types that print, BOTH and FILEEVENT, do so inside the dispatch below.
        if (logType == LogType.CONSOLE || logType == LogType.CONSOLE_REMOTE_LOGGING || logType == LogType.CONSOLE_REMOTE_ERROR) logWithLevel(message, level)

        // Labels are built even when there is no remote logger, and they go with every remote
        // entry. appName falls back to a fixed text when Util.getAppName returns null.
        val labelMap = VisxLogLabel()
        labelMap.labelsMap.put("context", className)
        labelMap.labelsMap.put("adUnitId", manager.getAdUnitId())
        labelMap.labelsMap.put("appName", Util.getAppName(manager.getContext())?:"App name could not be acquired")

        val labels = labelMap.labelsMap
        // Only the presence of the remote logger is checked. The sends below go through
        // VisxRemoteLogger and HttpConnection, not through the returned object.
        if (manager.getRemoteLogger() != null) {
            when (logType) {
                // BOTH is not among the types printed above, so it prints here and then sends
                // through the overload that takes no level argument.
                LogType.BOTH -> {
                    logWithLevel(message, level)
                    VisxRemoteLogger.log(manager, message, methodName, labels)
                }
                // CONSOLE was fully handled by the console step, so it returns here.
                LogType.CONSOLE -> return
                LogType.STORAGE -> {}
                // CRASHEVENT takes the same post-and-file path as FILEEVENT but writes nothing to
                // the console.
                LogType.CRASHEVENT -> {
                    val enabledLogLevel = VisxRemoteLogger.enabledLogLevel
                    // Only severities above 400 are sent remotely and written to the log file
                    if (level.severity > VisxLogLevel.WARNING.severity) {
                        // The 'Z' is a literal character, so the formatter is pinned to UTC to
                        // keep that suffix true, giving a time part such as 14:03:07.512Z.
                        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                        val timestamp = dateFormat.format(Date())
                        // Each right single quotation mark (U+2019) becomes an ASCII apostrophe,
                        // so "don’t" is sent as "don't".
                        val cleanMessage = Regex("\u2019").replace(message, "'")
                        // The payload is a one-element array whose entry holds message, severity,
                        // timestamp, labels, sourceLocation.function and resource.type set to
                        // "global".
                        val rootJSONArray = JSONArray()
                        val logEntry = JSONObject()
                        val sourceLocation = JSONObject()
                        val resource = JSONObject()
                        val jsonLabels = JSONObject()
                        try {
                            logEntry.put("message", cleanMessage)
                            logEntry.put("severity", level)
                            logEntry.put("timestamp", timestamp)
                            sourceLocation.put("function", methodName)
                            resource.put("type", "global")
                            if (labels.isNotEmpty()) {
                                for ((key, value) in labels) {
                                    jsonLabels.put(key, value)
                                }
                            }
                            logEntry.put("labels", jsonLabels)
                            logEntry.put("sourceLocation", sourceLocation)
                            logEntry.put("resource", resource)
                        } catch (e: JSONException) {
                            Log.w(TAG, e)
                            e.printStackTrace()
                        }
                        rootJSONArray.put(logEntry)
                        val logJson = rootJSONArray.toString()
                        // The POST is handed to HttpConnection with a response handler built from
                        // the manager. This happens before the file write below, and the file
                        // write does not depend on it.
                        val connection = HttpConnection(BaseNetworkManager.VISXAdUnitIDResponseHandler(manager))
                        connection.enqueue(HttpConnection.HttpMethod.POST, VisxRemoteLogger.url, logJson)
                        var filename = "visx_logs.log"
                        var outputStreamWriter: OutputStreamWriter?
                        val data = ("\n\n            " + message + "\n            ").trimIndent()
                        val currentContext = manager.getContext()
                        // Both branches target visx_logs.log in the app's private files directory.
                        // When the file is absent, openFileOutput with MODE_PRIVATE creates it
                        // there.
                        val fileWithinMyDir = File(currentContext.applicationContext.filesDir, filename)
                        if (fileWithinMyDir.exists()) {
                            // Integer division gives whole kilobytes, so 1,500 bytes counts as 1
                            // and 460,000 bytes counts as 449.
                            val fileSize = fileWithinMyDir.length() / 1024
                            // && binds tighter than ||. If Convert.toInt returns a positive value,
                            // the file is appended to while it is below that many KB. If it
                            // returns 0, the limit is 450 KB. A negative value satisfies neither
                            // side, so every write rewrites the file.
                            if (Convert.toInt("") > 0 && fileSize < Convert.toInt("") || Convert.toInt("") == 0 && fileSize < 450) {
                                try {
                                    // The file is opened in append mode, and close() flushes the
                                    // buffered text to disk.
                                    val bufferedWriter = BufferedWriter(FileWriter(fileWithinMyDir.absoluteFile, true))
                                    bufferedWriter.write(data)
                                    bufferedWriter.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            } else {
                                // past the size limit the file starts over with this entry
                                try {
                                    // Opening with append set to false truncates the file, so
                                    // every earlier entry is dropped.
                                    val bufferedWriter = BufferedWriter(FileWriter(fileWithinMyDir.absoluteFile, false))
                                    bufferedWriter.write(data)
                                    bufferedWriter.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            try {
                                // Unlike the two branches above, this one also reports an
                                // IOException to logcat under TAG.
                                outputStreamWriter = OutputStreamWriter(currentContext.openFileOutput(filename, Context.MODE_PRIVATE))
                                outputStreamWriter.write(data)
                                outputStreamWriter.flush()
                                outputStreamWriter.close()
                            } catch (e: IOException) {
                                Log.w(TAG, e)
                                e.printStackTrace()
                            }
                        }
                    }
                }
                // REMOTE, like BOTH, goes through the overload that takes no level argument.
                LogType.REMOTE -> { VisxRemoteLogger.log(manager, message, methodName, labels)}
                // Console output for the CONSOLE_REMOTE types was written above.
                LogType.REMOTE_LOGGING, LogType.CONSOLE_REMOTE_LOGGING, LogType.REMOTE_ERROR, LogType.CONSOLE_REMOTE_ERROR ->
                    VisxRemoteLogger.log(manager, message, methodName, labels, level)
                // FILEEVENT prints to the console for every severity. Only severities above
                // WARNING continue to the post and the file write.
                LogType.FILEEVENT -> {
                    logWithLevel(message, level)
                    val enabledLogLevel = VisxRemoteLogger.enabledLogLevel
                    // Only severities above 400 are sent remotely and written to the log file
                    if (level.severity > VisxLogLevel.WARNING.severity) {
                        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                        val timestamp = dateFormat.format(Date())
                        // Same apostrophe normalization as in CRASHEVENT, so both paths send
                        // identical text for the same message.
                        val cleanMessage = Regex("\u2019").replace(message, "'")
                        val rootJSONArray = JSONArray()
                        val logEntry = JSONObject()
                        val sourceLocation = JSONObject()
                        val resource = JSONObject()
                        val jsonLabels = JSONObject()
                        try {
                            logEntry.put("message", cleanMessage)
                            logEntry.put("severity", level)
                            logEntry.put("timestamp", timestamp)
                            sourceLocation.put("function", methodName)
                            resource.put("type", "global")
                            if (labels.isNotEmpty()) {
                                for ((key, value) in labels) {
                                    jsonLabels.put(key, value)
                                }
                            }
                            logEntry.put("labels", jsonLabels)
                            logEntry.put("sourceLocation", sourceLocation)
                            logEntry.put("resource", resource)
                        } catch (e: JSONException) {
                            Log.w(TAG, e)
                            e.printStackTrace()
                        }
                        rootJSONArray.put(logEntry)
                        // The one-entry array is serialized and posted exactly as in the
                        // CRASHEVENT branch.
                        val logJson = rootJSONArray.toString()
                        val connection = HttpConnection(BaseNetworkManager.VISXAdUnitIDResponseHandler(manager))
                        connection.enqueue(HttpConnection.HttpMethod.POST, VisxRemoteLogger.url, logJson)
                        var filename = "visx_logs.log"
                        var outputStreamWriter: OutputStreamWriter?
                        val data = ("\n\n            " + message + "\n            ").trimIndent()
                        val currentContext = manager.getContext()
                        val fileWithinMyDir = File(currentContext.applicationContext.filesDir, filename)
                        if (fileWithinMyDir.exists()) {
                            val fileSize = fileWithinMyDir.length() / 1024
                            // Same size rule as in CRASHEVENT. The Convert.toInt result, or 450 KB
                            // when it is 0, decides between append and rewrite.
                            if (Convert.toInt("") > 0 && fileSize < Convert.toInt("") || Convert.toInt("") == 0 && fileSize < 450) {
                                try {
                                    val bufferedWriter = BufferedWriter(FileWriter(fileWithinMyDir.absoluteFile, true))
                                    bufferedWriter.write(data)
                                    bufferedWriter.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            } else {
                                // past the size limit the file starts over with this entry
                                try {
                                    val bufferedWriter = BufferedWriter(FileWriter(fileWithinMyDir.absoluteFile, false))
                                    bufferedWriter.write(data)
                                    bufferedWriter.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            try {
                                // Same behavior as in CRASHEVENT: the file is created in the
                                // private files directory on the first qualifying entry.
                                outputStreamWriter = OutputStreamWriter(currentContext.openFileOutput(filename, Context.MODE_PRIVATE))
                                outputStreamWriter.write(data)
                                outputStreamWriter.flush()
                                outputStreamWriter.close()
                            } catch (e: IOException) {
                                Log.w(TAG, e)
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

        }
    }
}
