package com.taltator.addapptr.ad.networkhelpers

import android.content.Context
import org.prebid.mobile.PrebidMobile

/**
 * Prebid header bidding in front of Google Ad Manager requests.
 */
object PrebidHelper {

    enum class PrebidRequestStatus { IDLE, REQUESTED, RESPONDED, TIMEOUT }

    private var accountIdInUse: String? = null

    /**
     * Reads "prebidAccountId" and "prebidConfigId" from the rule's extra info ("key=value|key=value").
     * With both, initializes Prebid for the account once and returns the config id (the Prebid ad
     * unit); otherwise null, and the request goes to Ad Manager alone.
     */
    @Synchronized
    fun initAndExtractAdUnit(context: Context, extraInfo: String?): String? {
        if (extraInfo.isNullOrEmpty()) return null
        // Items without '=' are dropped, and limit 2 keeps any later '=' in the value, e.g.
        // "a=b=c" gives a to "b=c". When a key repeats, toMap keeps its last value.
        val values = extraInfo.split("|").mapNotNull { item ->
            item.split("=", limit = 2).takeIf { it.size == 2 }?.let { it[0] to it[1] }
        }.toMap()
        val accountId = values["prebidAccountId"]?.takeIf { it.isNotEmpty() } ?: return null
        val configId = values["prebidConfigId"]?.takeIf { it.isNotEmpty() } ?: return null
        // The SDK is initialized again only when the account changes, so repeated requests for one
        // account do not re-initialize it.
        if (accountIdInUse != accountId) {
            accountIdInUse = accountId
            PrebidMobile.setPrebidServerAccountId(accountId)
            PrebidMobile.initializeSdk(context)
        }
        return configId
    }
}
