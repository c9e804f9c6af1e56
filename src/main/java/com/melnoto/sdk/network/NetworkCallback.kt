package com.melnoto.sdk.network

import com.melnoto.sdk.request.RequestParams

/**
 * Hands the result of a bid request to [collector]; [signalsCallback] names the requesting client.
 */
class NetworkCallback(
    override val signalsCallback: NetworkHelper,
    override val collector: (Result) -> Unit,
    val requestParams: RequestParams
) : BidRequestHandler
