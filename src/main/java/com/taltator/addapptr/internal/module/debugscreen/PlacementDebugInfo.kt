/*
 * Groups one placement's ad loading and display state into one read-only value.
 */
package com.taltator.addapptr.internal.module.debugscreen

import com.taltator.addapptr.AdType
import com.taltator.addapptr.internal.ad.Ad

/**
 * Only the last shown network name and the attached ad list accept null.
 */
internal class PlacementDebugInfo(
    val placementName: String,
    val adType: AdType,
    val loadedAdNetworkName: String,
    val isLoadingNewAd: Boolean,
    val lastShownAdNetworkName: String?,
    val adsAttachedToLayout: List<Ad>?
)
