package com.zendelia.visx.sdk.connection

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.zendelia.visx.sdk.logger.VISXLog
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import javax.net.ssl.HttpsURLConnection

class HttpClient {
    companion object {
        val logTag = HttpClient::class.java.simpleName
    }

    val connectTimeout = 10000
    var readTimeout = 15000

    var headers: HashMap<String, String>? = null

    /**
     * Does a request with the given method on the given Url and returns
     * the StatusCode and the ResponseBody.
     *
     * @param method The http method of the request.
     * @param urlString The Url for the request.
     * @param outputStr The body sent with a POST request.
     * @return Response the ServerResponse.
     * @throws IOException In case of an Exception during the
     * request it gets passed to the caller. See
     * [HttpsURLConnection] for
     * more information on the various ways this request can fail.
     */
    @Throws(IOException::class)
    fun send(method : HttpConnection.HttpMethod, urlString: String?, outputStr: String?) : Response {
        val url = URL(urlString)
        val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
        if (headers != null) {
            for (key in headers!!.keys) {
                connection.addRequestProperty(key, headers!![key])
            }
        }

        connection.requestMethod = method.name
        connection.readTimeout = readTimeout
        connection.connectTimeout = connectTimeout
        if (method == HttpConnection.HttpMethod.POST) {
            connection.doOutput = true
            // Closing the output stream before reading the response code makes sure the whole body
            // is written first; a null body writes zero bytes.
            connection.outputStream.use {
                val input = outputStr?.toByteArray(Charset.forName("utf-8")) ?: ByteArray(0)
                it.write(input, 0, input.size)
            }
        }


        try {
            val statusCode = connection.responseCode
            val contentType = connection.contentType
            // Get the response stream here
            val bis: BufferedInputStream
            // Only 200 and 201 read the input stream; every other code reads the error stream,
            // which is where HttpURLConnection puts non-2xx bodies (if there is one).
            if (connection.responseCode != HttpURLConnection.HTTP_OK && connection.responseCode != HttpURLConnection.HTTP_CREATED) {
                // No body (e.g. 204 No Content) has no error stream: read it as empty.
                bis = BufferedInputStream(connection.errorStream ?: java.io.ByteArrayInputStream(ByteArray(0)))
                VISXLog.log(logTag, "HttpClient ResponseCode NON-20X: " + connection.responseCode)
            } else {
                bis = BufferedInputStream(connection.inputStream)
                VISXLog.log(logTag, "HttpClient ResponseCode 20X OK")
            }
            // The reader uses the platform default charset, not the charset from the content type.
            val reader = BufferedReader(InputStreamReader(bis))
            val sb = StringBuilder()
            while (true) {
                val line = reader.readLine() ?: break
                // Each line gets a trailing newline, so a non-empty body always ends with one,
                // e.g. "a\r\nb" comes back as "a\nb\n".
                sb.append(line).append("\n")
            }

            return Response(statusCode, sb.toString(), contentType , method.name)
        } finally {
            // The connection is disconnected even when reading the stream throws, and the
            // exception still reaches the caller.
            connection.disconnect()
        }
    }

    /**
     * Simple class that holds a response of a server, i.e
     * the statuscode and the response body as a string.
     */
    inner class Response(val statusCode: Int?, val body: String, val contentType: String?, val method : String)

    /**
     * Sets a request header field to the given value.
     * No request header fields will be used except what
     * are added using this method.
     *
     * @param key The name of the request header.
     * @param value The value of the request header.
     */
    fun addHeader(key: String, value: String) {
        if (headers == null)
            headers = HashMap()

        /**
         * A second call with the same key replaces the earlier value instead of adding a second
         * header.
         */
        headers!![key] = value
    }

}
