package com.zendelia.visx.sdk.connection

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.zendelia.visx.sdk.logger.VISXLog

/**
 * Class to connect with a given URL.
 *
 * @param handler A handler for the callbacks.
 */
class HttpConnection
(private val handler: Handler = Handler(Looper.getMainLooper())) : Runnable {

    public var method: HttpMethod? = null
    private var url: String? = null
    private var data = ""
    var listener : ConfigResponseListener? = null
    var notifyListener : Boolean = false
    /**
     * An enumeration of all http-method types.
     */
    enum class HttpMethod {
        GET,
        POST
    }

    companion object {
        val logTag = HttpConnection::class.java.simpleName
    }

    /**
     * Enqueues a http request.
     *
     * @param method The [HttpMethod] for the
     * request.
     * @param url The url for the request.
     * @param data The data to send with the request as a
     * [String] in JSON format.
     *
     */
    fun enqueue(method: HttpMethod, url: String, data: String?) {

        this.method = method
        this.url = url

        // A null body is stored as an empty string, so a POST then sends zero bytes.
        this.data = data ?: ""

        if (ConnectionManager.instance == null) {
            ConnectionManager.instance = ConnectionManager()
        }

        ConnectionManager.instance?.let {
            it.pendingTasks.add(this)
            // at most 10 connections run at the same time
            if (it.deferredTasks.size < 10) {
                synchronized(it) {
                    // The queue is checked again under the lock because a finishing request may
                    // already have taken this entry.
                    if (it.pendingTasks.isNotEmpty()) {
                        val c = it.pendingTasks[0]
                        it.pendingTasks.removeAt(0)
                        it.deferredTasks.add(c)
                        Thread(c).start()
                    }
                }
            }
        }
        VISXLog.log(
            logTag,
            "create() with method: " + method.name + " url: " + url + " data: " + data
        )
    }

    /**
     * The thread running method executing http requests and sending the result via handler to the ui thread.
     */
    override fun run() {
        // What 0 signals is left to the handler; it is sent before any network work starts.
        this.handler.sendMessage(Message.obtain(handler, 0))
        val httpClient = HttpClient()
        httpClient.addHeader("http.protocol.handle-redirects", "true")
        httpClient.readTimeout = 25000
        if (this.method == HttpMethod.POST) {
            httpClient.addHeader("Content-Type", "application/json")
            httpClient.addHeader("Accept", "*/*")
            httpClient.addHeader("token", "YOUR_API_TOKEN")
        }

        try {
            dispatchResponse(httpClient.send(this.method!!, this.url, this.data))
        } catch (e: Exception) {
            // Exception during the request
            if (notifyListener && listener != null)
                // With a listener attached and notification enabled, failures go out as 3 instead
                // of 1.
                this.handler.sendMessage(Message.obtain(handler, 3, e))
            else
                this.handler.sendMessage(Message.obtain(handler, 1, e))
        }

        if (ConnectionManager.instance == null) {
            ConnectionManager.instance = ConnectionManager()
        }

        ConnectionManager.instance?.let {
            // This request leaves the running list before the next queued one starts, so the
            // number running stays the same.
            it.deferredTasks.remove(this)
            // start next thread
            run {
                synchronized(it) {
                    if (!it.pendingTasks.isEmpty()) {
                        val c = it.pendingTasks[0]
                        it.pendingTasks.removeAt(0)
                        it.deferredTasks.add(c)
                        Thread(c).start()
                    }
                }
            }
        }
    }

    private fun dispatchResponse(response: HttpClient.Response) {
        when (response.method) {
            // For POST nothing is sent to the handler or the listener, so a successful POST
            // produces no callback.
            HttpMethod.POST.name -> {
                // POST responses are not dispatched
            }
            else -> {
                val body = Bundle()
                body.putString("contenttype_key", response.contentType)
                val message = Message.obtain(handler, 2, response.body)
                val statusCode: Int? = response.statusCode
                // Status codes always come from HttpURLConnection, so this value is expected to be
                // non-null here.
                body.putInt("statuscode_key", statusCode!!)

                message.data = body
                if (notifyListener)
                    // The listener is called on this worker thread, not on the handler's thread.
                    listener?.onResponseReceivedListener(response.body)
                this.handler.sendMessage(message)

            }
        }
    }

    interface ConfigResponseListener{
        fun onResponseReceivedListener(response : String?)
    }

}
