package com.melnoto.sdk.network

import com.melnoto.sdk.collect.LogTag

/**
 * Receives the result of a [GetRequest].
 */
interface BidRequestHandler {
    /** Names the requester in the log line of an error answer. */
    val signalsCallback: LogTag

    /** Takes the one result of the request. */
    val collector: (Result) -> Unit
}
