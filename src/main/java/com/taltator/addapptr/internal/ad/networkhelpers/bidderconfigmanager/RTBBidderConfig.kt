/*
 * Wraps one bidder adapter with a copy of the shared ad config that carries that bidder's own
 * network and ad ID, so each bidder gets a separate config.
 */
package com.taltator.addapptr.internal.ad.networkhelpers.bidderconfigmanager

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.config.AdConfig
import com.melnoto.sdk.protocols.RTBDSPAdProtocol

internal class RTBBidderConfig(
    private var adapter: RTBDSPAdProtocol,
    originalConfig: AdConfig
) {

    companion object {
        /**
         * Only the name "Admob" maps to a network; any other name returns null, and the copied
         * config then keeps the original network.
         */
        fun getNetwork(name: String): AdNetwork? {
            return if(name == "Admob") AdNetwork.ADMOBBIDDING
            else null
        }
    }

    var name: String = adapter.bidderName
    var config: AdConfig

    init {
        val newConfig = originalConfig.copy()
        getNetwork(adapter.bidderName)?.let {
            newConfig.network = it
        }
        newConfig.adId = adapter.adID ?: ""
        config = newConfig
    }

}
