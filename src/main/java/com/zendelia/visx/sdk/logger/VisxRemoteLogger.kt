/*
 * Builds one JSON entry per log line, with the message, level name, a UTC timestamp, the labels
 * and the calling method. It posts that entry, wrapped in a one-element array, to the remote
 * logging URL. The URL can be overridden by the system property visx.log.url. Lines are dropped
 * while the enabled level is DISABLED or when they rank below it.
 */
package com.zendelia.visx.sdk.logger

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.connection.BaseNetworkManager
import com.zendelia.visx.sdk.connection.HttpConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends log lines to the remote logging endpoint, in the entry format VISXLog uses for crash and
 * file events.
 */
object VisxRemoteLogger {
    const val REMOTE_LOGGING_URL = "https://logging.example/remote-logging/remote-logs"

    /** Lowest level that is sent; lines below it are dropped. */
    @JvmStatic
    var enabledLogLevel: VisxLogLevel = VisxLogLevel.DEBUG

    @JvmStatic
    fun isEnabled(): Boolean = enabledLogLevel != VisxLogLevel.DISABLED

    @JvmStatic
    val url: String get() = System.getProperty("visx.log.url", REMOTE_LOGGING_URL)

    fun log(manager: VisxAdSDKManager, message: String, methodName: String, labels: Map<String, String>) {
        log(manager, message, methodName, labels, VisxLogLevel.INFO)
    }

    fun log(manager: VisxAdSDKManager, message: String, methodName: String, labels: Map<String, String>, level: VisxLogLevel) {
        // With WARNING enabled, an INFO line has severity 200, which falls in 1 until 400, so it
        // is dropped. ERROR (500) is sent. A line at severity 0 lies outside the range and is
        // sent.
        if (!isEnabled() || (level.severity in 1 until enabledLogLevel.severity)) return
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        // Right single quotation marks in the message become ASCII apostrophes. The labels map is
        // copied into its own JSON object.
        val entry = JSONObject()
            .put("message", message.replace('\u2019', '\''))
            .put("severity", level.name)
            .put("timestamp", format.format(Date()))
            .put("labels", JSONObject(labels))
            .put("sourceLocation", JSONObject().put("function", methodName))
            .put("resource", JSONObject().put("type", "global"))
        // The request is enqueued, not run in place, and its answer goes to a response handler
        // built with this manager.
        HttpConnection(BaseNetworkManager.VISXAdUnitIDResponseHandler(manager))
            .enqueue(HttpConnection.HttpMethod.POST, url, JSONArray().put(entry).toString())
    }
}
