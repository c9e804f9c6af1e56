/*
 * Decides which configs an auto-load banner placement accepts, matching each config's banner size
 * against the placement size, while filterRequestConfigs returns the list unchanged.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

internal open class AutoLoadConfigsHandler : InfeedBannerConfigsHandler {

    /**
     * For example, a 320x50 placement accepts configs with no size, with 320x50, or with 320x53; a
     * 300x250 config is rejected.
     */
    override fun isConfigSupported(config: AdConfig, placementBannerSize: BannerSize): Boolean {
        // Ad size is not defined yet OR exact match OR config's 320x53 & requested 320x50
        return config.bannerSize == null || config.bannerSize == placementBannerSize || (config.bannerSize == BannerSize.Banner320x53 && placementBannerSize == BannerSize.Banner320x50)
    }

    override fun filterRequestConfigs(configs: List<AbstractAdConfig>, request: BannerRequest): List<AbstractAdConfig> {
        return configs
    }
}
