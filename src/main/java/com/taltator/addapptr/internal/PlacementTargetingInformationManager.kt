/*
 * Builds the targeting information sent with an ad. Without global targeting, it returns whatever
 * getSpecificTargetingInformation gives, which subclasses may override per network. With global
 * targeting, placement keywords fall back to global keywords and are merged with server keywords.
 * The content URLs fall back to their global values, and a new TargetingInformation is built from
 * these three parts.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.module.GlobalTargetingInformation
import com.taltator.addapptr.internal.module.TargetingInformation

open class PlacementTargetingInformationManager(private val placementTargetingInformation: TargetingInformation?) {

    open fun getSpecificTargetingInformation(network: AdNetwork): TargetingInformation? {
        return placementTargetingInformation
    }

    fun extractTargetingInfo(ad: Ad, useGlobalTargeting: Boolean): TargetingInformation? {
        var targetingInformation = getSpecificTargetingInformation(ad.config.network)
        if (useGlobalTargeting) {
            var keywordTargetingMap: Map<String, List<String>?>?
            if (AdController.getNetworkWhitelistForTargeting().isEmpty() || AdController.getNetworkWhitelistForTargeting().contains(ad.config.network)) {
                // A non-empty placement map replaces the global map as a whole. An empty global
                // map becomes null rather than an empty map.
                keywordTargetingMap = if (targetingInformation?.getKeywordTargetingMap().isNullOrEmpty()) {
                    if (GlobalTargetingInformation.getKeywordTargetingMap().isNullOrEmpty())
                        null
                    else GlobalTargetingInformation.getKeywordTargetingMap()
                } else {
                    targetingInformation?.getKeywordTargetingMap()
                }

                // Lists are merged key by key, with a null list counting as empty. For example,
                // client {a:[x]} and server {a:[y], b:[z]} give {a:[x,y], b:[z]}.
                GlobalTargetingInformation.getKeywordTargetingFromServer()?.takeIf{ it.isNotEmpty() }?.let { keywordTargetingFromServer ->
                    keywordTargetingMap = if (!keywordTargetingMap.isNullOrEmpty()) {
                        (keywordTargetingMap!!.keys + keywordTargetingFromServer.keys)
                            .associateWith {
                                val client = keywordTargetingMap!![it] ?: listOf()
                                val server = keywordTargetingFromServer[it] ?: listOf()
                                client + server
                            }
                    } else {
                        keywordTargetingFromServer
                    }
                }
            } else {
                // A network left out of a non-empty whitelist gets no keywords, but the URLs below
                // still apply.
                keywordTargetingMap = null
            }

            val contentTargetingUrl = targetingInformation?.getContentTargetingUrl()
                ?: GlobalTargetingInformation.getContentTargetingUrl()
            val multiContentTargetingUrls = targetingInformation?.getMultiContentTargetingUrls()
                ?: GlobalTargetingInformation.getMultiContentTargetingUrls()
            // When all three parts are null, the result is null, even if placement information
            // existed.
            targetingInformation =
                if (keywordTargetingMap != null || contentTargetingUrl != null || multiContentTargetingUrls != null) {
                    TargetingInformation(keywordTargetingMap, contentTargetingUrl, multiContentTargetingUrls)
                } else null
        }
        return targetingInformation
    }
}
