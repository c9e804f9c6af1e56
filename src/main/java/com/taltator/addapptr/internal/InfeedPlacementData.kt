/*
 * Holds the config filter, size and targeting choice for an in-feed placement.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerSize

data class InfeedPlacementData(
        val configHandler: InfeedBannerConfigsHandler,
        val size: BannerSize,
        val useGlobalTargeting: Boolean,
)
