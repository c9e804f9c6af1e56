/*
 * Counts, for each rule, the requests, responses and impressions of one placement, plus a running
 * total of impressions. The maps are keyed by the config object, so AbstractAdConfig equality
 * decides which entries share a count.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.internal.config.AbstractAdConfig

/**
 * Per placement: impressions per config and requests/responses per config, for the waterfall.
 */
internal class PlacementStats {
    class NetworkStatistics {
        var numRequests: Int = 0
        var numResponses: Int = 0
    }

    var totalImpressionsCount: Int = 0
        private set
    private val impressions = HashMap<AbstractAdConfig, Int>()
    val totalNetworksStatistics = HashMap<AbstractAdConfig, NetworkStatistics>()

    /**
     * A config that was never shown reads 0.
     */
    fun getImpressionsCount(config: AbstractAdConfig): Float = (impressions[config] ?: 0).toFloat()

    fun onRequest(config: AbstractAdConfig) {
        // getOrPut creates the entry on first use, so the first request counts as 1.
        totalNetworksStatistics.getOrPut(config) { NetworkStatistics() }.numRequests++
    }

    fun onResponse(config: AbstractAdConfig) {
        totalNetworksStatistics.getOrPut(config) { NetworkStatistics() }.numResponses++
    }

    fun onImpression(config: AbstractAdConfig) {
        impressions[config] = (impressions[config] ?: 0) + 1
        totalImpressionsCount++
    }
}
