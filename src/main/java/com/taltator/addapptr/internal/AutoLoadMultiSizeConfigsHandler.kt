/*
 * Narrows configs for multi-size banners to those with a defined banner size, both when checking a
 * single config and when filtering a request's list.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

internal class AutoLoadMultiSizeConfigsHandler : AutoLoadConfigsHandler() {

    override fun isConfigSupported(config: AdConfig, placementBannerSize: BannerSize): Boolean {
        // Only configs with a defined banner size are supported for multi-size banners.
        return config.bannerSize != null
    }

    /**
     * Keeps sized AdConfig entries, rebuilds each CombinedRtaAdConfig with only its sized members,
     * and drops entries of any other type.
     */
    override fun filterRequestConfigs(configs: List<AbstractAdConfig>, request: BannerRequest): List<AbstractAdConfig> {
        val result = mutableListOf<AbstractAdConfig>()
        for (item in configs) {
            if (item is CombinedRtaAdConfig) {
                // A new combined config with the same priority is built, so the original item's
                // member list is not modified.
                val combinedConfig = CombinedRtaAdConfig(item.priority)
                item.adConfigs.forEach {
                    if (it.bannerSize != null) {
                        combinedConfig.addConfig(it)
                    }
                }
                // A combined config left with no sized members is dropped rather than passed on
                // empty.
                if (combinedConfig.adConfigs.isNotEmpty()) {
                    result.add(combinedConfig)
                }
            } else if (item is AdConfig) {
                if (item.bannerSize != null) {
                    result.add(item)
                }
            }
        }

        return result
    }
}
