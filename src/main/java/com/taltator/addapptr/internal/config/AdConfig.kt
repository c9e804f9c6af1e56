package com.taltator.addapptr.internal.config

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.AdType
import com.taltator.addapptr.BannerSize

/**
 * One rule from the server: which network serves which ad type with which key, for one placement
 * (placementName) or for all that accept general rules (placementName null).
 */
data class AdConfig(
    var network: AdNetwork,
    var adId: String,
    val size: AdType,
    val bannerSize: BannerSize?,
    val placementName: String?,
    val supportedPlacementSizes: Collection<BannerSize>,
    val extraInfo: String?,
    override val priority: Int,
    override val percentage: Int
) : AbstractAdConfig() {
    /** Real-time-auction rules are marked "rta=1" in the extra info ("key=value|key=value"). */
    fun isRtaRule(): Boolean = extraInfo?.split("|")?.any { it.trim() == "rta=1" } == true
}
