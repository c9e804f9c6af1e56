/*
 * Holds a read-only snapshot of debug details: test identifiers, consent text, per-placement info,
 * ad networks grouped by status, extra SDK names, device type and advertising ID. Each constructor
 * argument is stored in a same-named property, and the lists are kept as the same references.
 */
package com.taltator.addapptr.internal.module.debugscreen

import com.taltator.addapptr.AdNetwork

internal class AATKitDebugInfo(testBundleId: String?, testId: Int?, consentInfo: String?,
                               placementDebugInfo: List<PlacementDebugInfo>, availableAdNetworks: List<AdNetwork>, disabledAdNetworks: List<AdNetwork>,
                               removedAdNetworks: List<AdNetwork>, unsupportedAdNetworks: List<AdNetwork>, extraSDKs: List<String>,
                               deviceType: String, advertisingId: String?) {

    /**
     * testBundleId, testId, consentInfo and advertisingId may be null; the other fields may not.
     */
    val testBundleId = testBundleId
    val testId = testId
    val consentInfo = consentInfo
    val placementDebugInfo = placementDebugInfo
    val availableAdNetworks = availableAdNetworks
    val disabledAdNetworks = disabledAdNetworks
    val removedAdNetworks = removedAdNetworks
    val unsupportedAdNetworks = unsupportedAdNetworks
    val extraSDKs = extraSDKs
    val deviceType = deviceType
    val advertisingId = advertisingId
}
