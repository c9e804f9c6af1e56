/*
 * Bundles optional per-network settings objects, each mutable and null until the caller assigns
 * one.
 */
package com.taltator.addapptr

class AATKitAdNetworkOptions(
    var appNexusOptions: AppNexusOptions? = null,
    var feedAdOptions: FeedAdOptions? = null,
    var adMobOptions: AdMobOptions? = null,
    var dfpOptions: DFPOptions? = null,
    var superAwesomeOptions: SuperAwesomeOptions? = null
)
