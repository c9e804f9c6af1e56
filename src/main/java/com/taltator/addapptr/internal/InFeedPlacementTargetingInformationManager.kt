/*
 * Builds the targeting data for an in-feed banner request for one ad network. If the request has a
 * delegate, the delegate decides whether keyword targeting applies to that network; otherwise the
 * AdController whitelist decides. Content URLs are always passed along, and null is returned only
 * when no kind of targeting is present.
 */
package com.taltator.addapptr.internal

import android.util.Log
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation

class InFeedPlacementTargetingInformationManager(private val request: BannerRequest?) : PlacementTargetingInformationManager(null) {

    override fun getSpecificTargetingInformation(network: AdNetwork): TargetingInformation? {
        if (request == null) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Request is null, cannot get targeting information"))
            }
            return null
        }
        var tsInfo: Map<String, List<String>>? = null
        val requestDelegate = request.getDelegate()
        if (requestDelegate != null) {
            tsInfo = if (requestDelegate.shouldUseTargeting(request, network)) {
                request.getTargetingInformation()
            } else {
                null
            }
        } else {
            // An empty whitelist means every network gets the request's targeting map.
            tsInfo = if (AdController.getNetworkWhitelistForTargeting().isEmpty() || AdController.getNetworkWhitelistForTargeting().contains(network)) {
                request.getTargetingInformation()
            } else {
                null
            }
        }

        // For example, if the delegate declines but a content URL is set, the result still holds
        // that URL with a null map.
        return if (tsInfo != null || request.getContentTargetingUrl() != null || request.getMultiContentTargetingUrls() != null) {
            TargetingInformation(tsInfo, request.getContentTargetingUrl(), request.getMultiContentTargetingUrls())
        } else {
            null
        }
    }
}
