package com.melnoto.sdk.network

import android.net.Uri
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.melnoto.sdk.collect.LogTag
import com.melnoto.sdk.collect.Logger2
import com.melnoto.sdk.model.BidResponse
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer

/**
 * Simple GET request intended to obtain server-side bid ad format and pricing.
 * @param params HashMap of query parameters to append.
 * @param listener Object to send results to when they arrive.
 * @param connectTimeout Abort connection attempt after this time.
 * @param readTimeout Fail to read response for this time.
 */

class GetRequest(
    /** List of query parameters to enter in the GET request. */
    private val params: HashMap<String?, String?>?,
    /** Reference to object handling the result of the request. */
    private var listener: BidRequestHandler?,
    /** Abort connection attempt after this time. */
    private val connectTimeout: Int,
    /** Fail to read response for this time. */
    private val readTimeout: Int
) : Thread(), LogTag {
    /** End point for the GET request. */
    private val baseUrl = System.getProperty("rtb.bid.url", "https://node1.bidserver.example/")

    /** Current URL connection. */
    private var connection: HttpURLConnection? = null
    private var cancelled = false

    /** Used to cancel operation after time limit has expired. */
    private val timeoutTimer: Timer = Timer()

    // The request starts as soon as it is created.
    init {
        // Constructing the object sends the request. Calling start() again would throw
        // IllegalThreadStateException.
        start()
    }

    override val tag: String
        get() = "RTBGetRequest"

    /**
     * Perform the basic request.
     * @param params HashMap of query parameters to append.
     */
    @Throws(IOException::class, JSONException::class)
    fun performRequest(params: HashMap<String?, String?>?) {

        //Begin timeout timer.
        val timeoutValue = Math.max(connectTimeout, readTimeout).toLong()
        // One timer covers the whole request, using the larger timeout. With 3000 and 5000, it
        // fires after 5000 ms.
        timeoutTimer.schedule(RequestTimeoutTask(this), timeoutValue)

        // Append query parameters to the URL.
        val uriBuilder = Uri.parse(baseUrl).buildUpon()
        // With null params, the bare base URL is requested.
        if (params != null) {
            for (key in params.keys) {
                uriBuilder.appendQueryParameter(key, params[key])
            }
        }
        val requestUrl = uriBuilder.build().toString()

        // Prepare the connection.
        val url = URL(requestUrl)
        if (Logger2.isLoggable(Log.VERBOSE)) Logger2.printLong(
                Log.VERBOSE,
                Logger2.formatMessage(this, "Request: $url")
            )
        connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
        (connection as HttpURLConnection).setRequestProperty(
            "User-Agent",
            System.getProperty("http.agent")
        )
        (connection as HttpURLConnection).connectTimeout = connectTimeout
        (connection as HttpURLConnection).readTimeout = readTimeout

        // Read from connection.
        val response: String?
        if (!this.isInterrupted && !cancelled) {
            // Reading responseCode performs the connection and blocks, bounded by the connect and
            // read timeouts.
            val responseCode = connection?.responseCode
            // Only 200 counts as success. Any other code, including other 2xx codes, ends in
            // fail().
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val inputStream = connection!!.inputStream
                val reader = BufferedReader(InputStreamReader(inputStream))
                val builder = StringBuilder()
                val buf = CharArray(256)
                var len: Int
                // Reads 256 characters at a time until end of stream.
                while (reader.read(buf, 0, 256).also { len = it } != -1) {
                    builder.appendRange(buf, 0, len)
                }
                reader.close()
                response = builder.toString()
                if (Logger2.isLoggable(Log.VERBOSE)) Logger2.printLong(
                        Log.VERBOSE,
                        Logger2.formatMessage(this, "Response: $response")
                    )
            } else {
                if (Logger2.isLoggable(Log.VERBOSE)) Logger2.printLong(Log.VERBOSE, (
                            Logger2.formatMessage(this, "Get request failed, response code: " + responseCode)
                            ))
                response = null
            }
        } else {
            response = null
        }

        //Stop timeout timer and disconnect.
        timeoutTimer.cancel()
        connection?.disconnect()


        // A null response covers a non-200 code and a request cancelled before reading.
        if (response == null) {
            fail("Get request failed")
        } else {
            // Locks the same monitor as fail(), so a timeout and a completion cannot both report
            // to the listener.
            synchronized(this) {

                // Skips delivery if fail() already ran, for example from the timeout task.
                if ((!this.isInterrupted && !cancelled) && (listener != null)) {
                    var error: String?
                    // Try to get an error from the JSON object.
                    try {
                        val jsonObject = JSONObject(response)
                        // getString throws when "error" is absent, so a missing key leads to the
                        // success branch.
                        error = jsonObject.getString("error")
                    } catch (ignored: JSONException) {
                        error = null
                    }
                    if (error != null) {
                        if (Logger2.isLoggable(Log.ERROR)) Logger2.printLong(
                                Log.ERROR,
                                Logger2.formatMessage(listener!!.signalsCallback, error)
                            )
                        listener!!.collector(ErrorResult(ResponseError(error)))
                    } else {


                        // Build a BidResponse object from JSON.
                        val jsonObject = JSONObject(JSONTokener(response))
                        // placementId, adm and pricing-cpm are required. If one is missing, a
                        // JSONException goes to run(), and fail() reports it while the listener is
                        // still set.
                        val placementId = jsonObject.getInt("placementId")
                        val adm = jsonObject.getString("adm")
                        val w = if (jsonObject.has("")) jsonObject.getInt("") else null
                        val h = if (jsonObject.has("")) jsonObject.getInt("") else null
                        val imageUrl = if (jsonObject.has("")) jsonObject.getString("") else null
                        val cpm = jsonObject.getDouble("pricing-cpm").toFloat()
                        val bidder = if (jsonObject.has("bidder")) jsonObject.getString("bidder") else null
                        // Defaults to 5 when the server omits the delay.
                        val closeButtonDelay = jsonObject.optInt("x-button-delay", 5)

                        val impUrl = if (jsonObject.has("impUrl")) jsonObject.getString("impUrl") else null
                        val clkUrl = if (jsonObject.has("clkUrl")) jsonObject.getString("clkUrl") else null

                        val bidResponse = BidResponse(
                            placementId,
                            adm,
                            w,
                            h,
                            imageUrl,
                            cpm,
                            bidder,
                            closeButtonDelay,
                            impUrl,
                            clkUrl
                        )

                        // Respond with the bid response.
                        listener!!.collector(SuccessResult(bidResponse))
                    }
                }
                // Clearing the listener ensures at most one result is ever delivered.
                listener = null
            }
        }
    }

    override fun run() {
        try {
            performRequest(params)
        } catch (exception: Exception) {
            // Exceptions caused by cancellation, such as a read aborted by disconnect, are not
            // reported a second time.
            if (!cancelled) {
                if (Logger2.isLoggable(Log.ERROR)) Logger2.printLong(
                        Log.ERROR,
                        Logger2.formatMessage(this, "Error sending GET request") + """
                
                ${Log.getStackTraceString(exception)}
                """.trimIndent()
                    )
                val message = exception.message
                fail(message ?: "Unknown error sending GET request")
            }
        }
    }

    /**
     * Ends a request and sends the error to the bid request handler.  Any subsequent
     * request end attempts are ignored.
     *
     * @param error User-friendly error.
     */
    @Synchronized
    fun fail(error: String) {

        // Reports only on the first call. Later calls find the listener null or cancelled set.
        if ((!this.isInterrupted && !cancelled) && (listener != null)) {
            listener!!.collector(ErrorResult(ResponseError(error)))
        }
        listener = null
        cancelled = true
        timeoutTimer.cancel()
        try {
            // Interrupting and disconnecting unblocks a pending connect or read in run().
            this.interrupt()
            connection?.disconnect()
        } catch (exception: Exception) {
            if (Logger2.isLoggable(Log.ERROR)) Logger2.printLong(
                    Log.ERROR,
                    Logger2.formatMessage(
                        this,
                        "Failed to cancel GetRequest, exception: " + exception.message
                    )
                )
        }
    }
}
