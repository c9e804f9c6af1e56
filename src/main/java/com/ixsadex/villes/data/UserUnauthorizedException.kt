/*
 * Ktor response exception raised for unauthorized calls, keeping the response and its cached body
 * text.
 */
package com.ixsadex.villes.data

import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpResponse

class UserUnauthorizedException(
    response: HttpResponse,
    cachedResponseText: String
) : ResponseException(response, cachedResponseText) {
    /**
     * Built from the request URL and the response status.
     */
    override val message: String =
        "Unauthorized call: ${response.call.request.url}. " +
                "Status: ${response.status}."
}
