package com.taltator.addapptr.internal.http

import com.taltator.addapptr.internal.module.Logger
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Fires a GET to [url] on a thread of its own as soon as it is built (tracking pixels); the
 * listener, when given, hears the answer.
 */
class GetRequest(url: String, listener: Listener?, timeoutMs: Int?) {
    fun interface Listener {
        fun onResult(code: Int, body: String?)
    }

    init {
        // The request starts in the constructor. The caller keeps no handle and cannot cancel it.
        thread(name = "AATKit-GetRequest") {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // Without a timeout, connect and read each wait up to 10,000 ms.
                connection.connectTimeout = timeoutMs ?: 10000
                connection.readTimeout = timeoutMs ?: 10000
                val code = connection.responseCode
                // Codes of 400 and above are read from errorStream, which may be null, giving a
                // null body.
                val body = (if (code < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }
                connection.disconnect()
                // The listener runs on this background thread, not the main thread.
                listener?.onResult(code, body)
            } catch (e: Exception) {
                Logger.e(this, "GET $url failed: ${e.message}")
                // -1 with a null body stands for a failure that produced no HTTP answer.
                listener?.onResult(-1, null)
            }
        }
    }
}
