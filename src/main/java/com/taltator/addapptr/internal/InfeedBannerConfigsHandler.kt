package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

/**
 * Decides which banner rules fit a banner placement and which fit one request.
 */
interface InfeedBannerConfigsHandler {
    /**
     * Whether a rule can serve a placement with this banner size.
     */
    fun isConfigSupported(config: AdConfig, placementBannerSize: BannerSize): Boolean
    /**
     * Narrows the placement's rules to those one request can use.
     */
    fun filterRequestConfigs(configs: List<AbstractAdConfig>, request: BannerRequest): List<AbstractAdConfig>
}
