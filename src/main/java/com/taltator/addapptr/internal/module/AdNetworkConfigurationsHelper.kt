package com.taltator.addapptr.internal.module

import com.taltator.addapptr.AATKitAdNetworkOptions

/**
 * Network options from the app's configuration, for the adapters that read them.
 */
object AdNetworkConfigurationsHelper {
    /**
     * Null until the app sets options; readers such as DFPHelper must cope with null.
     */
    private var adNetworkOptions: AATKitAdNetworkOptions? = null

    fun setAdNetworkOptions(options: AATKitAdNetworkOptions?) {
        adNetworkOptions = options
    }

    fun getAdNetworkOptions(): AATKitAdNetworkOptions? = adNetworkOptions
}
