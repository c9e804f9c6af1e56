/*
 * A request-builder block that changes nothing, usable as a no-op.
 */
package com.ixsadex.villes.data

import io.ktor.client.request.HttpRequestBuilder

private object EmptyRequestBuilderBlock : (HttpRequestBuilder) -> Unit {
    override fun invoke(requestBuilder: HttpRequestBuilder) = Unit
}
