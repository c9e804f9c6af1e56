/*
 * Chooses which ad configs an in-feed banner request may use, based on banner size. When the
 * request lists sizes, it keeps configs with a matching size; otherwise it keeps any config that
 * has a size. Combined groups are rebuilt with only their matching children and the same priority,
 * and groups left empty are dropped. Configs that are neither a combined group nor an AdConfig are
 * always left out.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

class InfeedConfigsHandler : InfeedBannerConfigsHandler {

    override fun isConfigSupported(config: AdConfig, placementBannerSize: BannerSize): Boolean {
        // placementBannerSize is ignored; any config with a banner size counts as supported.
        return config.bannerSize != null
    }

    override fun filterRequestConfigs(configs: List<AbstractAdConfig>, request: BannerRequest): List<AbstractAdConfig> {
        val filteredConfigs = mutableListOf<AbstractAdConfig>()
        val sizes = request.getBannerSizes()

        if (sizes != null) {
            for (config in configs) {
                if (config is CombinedRtaAdConfig) {
                    // A new group is built so the original combined config is never changed by the
                    // filtering.
                    val combinedConfig = CombinedRtaAdConfig(config.priority)
                    for (cfg in config.adConfigs) {
                        if (sizes.contains(cfg.bannerSize) ||   // exact match
                                (cfg.bannerSize == BannerSize.Banner320x53 && sizes.contains(BannerSize.Banner320x50))) {   // 320x53 configs also match a requested 320x50
                            combinedConfig.addConfig(cfg)
                        }
                    }
                    if (combinedConfig.adConfigs.isNotEmpty()) {
                        filteredConfigs.add(combinedConfig)
                    }
                } else if (config is AdConfig) {
                    if (sizes.contains(config.bannerSize) || // exact match
                            (config.bannerSize == BannerSize.Banner320x53 && sizes.contains(BannerSize.Banner320x50))) { // 320x53 configs also match a requested 320x50
                        filteredConfigs.add(config)
                    }
                }
            }
        } else {
            // With no sizes requested, the only test is whether a size is present.
            for (config in configs) {
                if (config is CombinedRtaAdConfig) {
                    val combinedConfig = CombinedRtaAdConfig(config.priority)
                    for (cfg in config.adConfigs) {
                        if (cfg.bannerSize != null) {
                            combinedConfig.addConfig(cfg)
                        }
                    }
                    if (combinedConfig.adConfigs.isNotEmpty()) {
                        filteredConfigs.add(combinedConfig)
                    }
                } else if (config is AdConfig && config.bannerSize != null) {
                    filteredConfigs.add(config)
                }
            }
        }
        return filteredConfigs
    }
}
