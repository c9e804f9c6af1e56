package com.melnoto.sdk.network

import com.melnoto.sdk.collect.LogTag

/** The network client of an ad request. */
class NetworkHelper : LogTag {
    /**
     * Each log line from this client starts with this name.
     */
    override val tag: String
        get() = "RTBNetworkHelper"
}
