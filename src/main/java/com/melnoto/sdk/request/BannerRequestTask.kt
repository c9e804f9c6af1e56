/*
 * Builds and sends the bid request for a banner. Placement, bundle, configuration values and the
 * banner's width and height go into a BidRequest, and its map is merged with the collected
 * signals. A GetRequest is then fired, and its NetworkCallback hands the result to a
 * RequestResultHandler for the builder.
 */
package com.melnoto.sdk.request

import com.melnoto.sdk.RTBBannerRequestConfiguration
import com.melnoto.sdk.RTBBannerSize
import com.melnoto.sdk.network.GetRequest
import com.melnoto.sdk.network.NetworkCallback
import com.melnoto.sdk.request2.BidRequest

internal class BannerRequestTask(
    private val configuration: RTBBannerRequestConfiguration,
    private val size: RTBBannerSize,
    private val signals: Map<String, String>,
    private val requestBuilder : RequestBuilder
) : () -> Unit {

    override fun invoke() {

        val bidRequest = BidRequest(configuration.placementId, configuration.bundleId)
        bidRequest.pixelDensity = configuration.bidFloor
        bidRequest.sessionId = configuration.sellerId
        bidRequest.viewportWidth = size.width
        bidRequest.viewportHeight = size.height

        val requestParams = RequestParams()


        requestParams.params = bidRequest.toMap()

        //add signals
        if(signals.isNotEmpty())
            // putAll runs after toMap, so a signal with the same key as a bid field replaces that
            // field's value.
            requestParams.params.putAll(signals)

        val client = requestBuilder.helper
        val handler = RequestResultHandler(requestBuilder)
        // the request is sent on construction
        GetRequest(requestParams.params, NetworkCallback(client, handler, requestParams), 5000, 10000)

    }
}
