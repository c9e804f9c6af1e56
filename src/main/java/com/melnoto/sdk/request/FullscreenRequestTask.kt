/*
 * Follows the same flow as the banner task, without viewport size. The fullscreen configuration
 * fills a BidRequest, the collected signals are merged into its parameters, and a GetRequest is
 * sent with results routed through a RequestResultHandler on the signal loader.
 */
package com.melnoto.sdk.request

import com.melnoto.sdk.RTBFullscreenRequestConfiguration
import com.melnoto.sdk.network.GetRequest
import com.melnoto.sdk.network.NetworkCallback
import com.melnoto.sdk.request2.BidRequest

internal class FullscreenRequestTask(
    private val configuration: RTBFullscreenRequestConfiguration,
    private val signals: Map<String, String>,
    private val signalLoader: RTBBidSignalLoader
) : () -> Unit {

    override fun invoke() {

        val bidRequest = BidRequest(configuration.placementId, configuration.bundleId)

        bidRequest.pixelDensity = configuration.bidFloor
        bidRequest.sessionId = configuration.sellerId

        val requestParams = RequestParams()

        requestParams.params = bidRequest.toMap()

        //add signals
        if(signals.isNotEmpty())
            // Signals are added last, so they override bid fields that share a key. Empty signals
            // leave the map as toMap built it.
            requestParams.params.putAll(signals)

        val client = signalLoader.helper
        val handler = RequestResultHandler(signalLoader)
        // the request is sent on construction
        GetRequest(requestParams.params, NetworkCallback(client, handler, requestParams), 5000, 10000)

    }
}
