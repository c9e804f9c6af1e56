/*
 * Builds a log message naming the request URL of a response, evaluated only when called.
 */
package com.ixsadex.villes.data

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request

private class ApiCallLogMessage(
    private val response: HttpResponse
) : () -> String {
    override fun invoke(): String = "API call: ${response.request.url}"
}
