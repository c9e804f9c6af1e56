/*
 * Decides whether an ad network is skipped: only when the child-directed flag is on and the
 * network is in the fixed stop set.
 */
package com.taltator.addapptr.internal.module

import com.taltator.addapptr.AdNetwork

internal object ChildNetworkStopList {

    // Networks that will be blocked if isChildDirected is set to true
    private val stopSet = setOf(
        AdNetwork.AMAZONHB,
        AdNetwork.APPNEXUS,
        AdNetwork.BLUESTACK,
        AdNetwork.FACEBOOK,
        AdNetwork.FEEDAD,
        AdNetwork.INMOBI,
        AdNetwork.OGURY,
        AdNetwork.SMARTAD,
        AdNetwork.SMARTADSERVERDIRECT,
        AdNetwork.YOC,
        AdNetwork.TEADS
    )

    /**
     * Java callers see the setter as setIsChildDirected instead of the Kotlin default
     * setChildDirected.
     */
    @set:JvmName("setIsChildDirected")
    var isChildDirected = false

    fun shouldSkipNetwork(network: AdNetwork) = isChildDirected && stopSet.contains(network)
}
