/*
 * Decides which ad configs a placement receives. A config is considered only when its size equals
 * the placement's ad type. Banner placements then need a size match: classic banners look the size
 * up in the config's supported sizes, and infeed banners ask their request config handler. Native,
 * rewarded and fullscreen placements skip the size check. A config that passes is added when it
 * names the placement's reporting name, or names no placement and the placement accepts general
 * rules.
 */
package com.taltator.addapptr.internal

import android.util.Log
import com.taltator.addapptr.AdType
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.module.Logger

object PlacementGeneralConfigsHandler {
    /**
     * Adds the configs matching the placement's ad type to the placement.
     */
    fun filterAdConfigs(placement: PlacementImplementation, config: ArrayList<AdConfig>) {
        // Each config is checked on its own, so several configs can be added to one placement, in
        // list order.
        for (adConfig in config) {
            // Configs of another ad type are skipped without any log.
            if (placement.adType == adConfig.size) {
                when (placement.adType) {
                    AdType.BANNER -> filterWithBannerAdConfig(placement, adConfig)
                    AdType.NATIVE, AdType.REWARDED, AdType.FULLSCREEN -> matchPlacementWithConfig(placement, adConfig)
                    else -> {
                    }
                }
            }
        }
    }

    private fun filterWithBannerAdConfig(placement: PlacementImplementation, adConfig: AdConfig) {
        if (placement is ClassicBannerPlacementAbstract) {
            filterStickyBannerPlacement(adConfig, placement)
        } else if (placement is InfeedBannerPlacementImplementation) {
            filterInfeedBannerPlacement(adConfig, placement)
        } else {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Invalid placement type $placement"))
            }
        }
    }

    private fun filterInfeedBannerPlacement(adConfig: AdConfig, placement: InfeedBannerPlacementImplementation) {
        // Unlike classic banners, infeed banners hand the size check to their own request config
        // handler and pass it the placement's size.
        if (placement.requestConfigHandler.isConfigSupported(adConfig, placement.size)) {
            matchPlacementWithConfig(placement, adConfig)
        } else {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, Logger.formatMessage(this, "No matching sizes for config: $adConfig and placement: $placement"))
            }
        }
    }

    private fun filterStickyBannerPlacement(adConfig: AdConfig, placement: ClassicBannerPlacementAbstract) {
        if (adConfig.supportedPlacementSizes.contains(placement.size)) {
            matchPlacementWithConfig(placement, adConfig)
        } else {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, Logger.formatMessage(this, "No matching sizes for config: $adConfig and placement: $placement"))
            }
        }
    }

    /** Adds the config if it names this placement, or if it names none and the placement accepts general rules */
    private fun matchPlacementWithConfig(placement: PlacementImplementation, adConfig: AdConfig) {
        // A null name and an empty name both mean no specific placement. A named config whose name
        // differs from the reporting name is dropped without a log.
        if (adConfig.placementName != null && adConfig.placementName.isNotEmpty()) {
            // config has specific placement
            if (adConfig.placementName == placement.reportingName) {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Add config: $adConfig - placement: $placement"))
                }
                placement.addConfig(adConfig)
            }
        } else if (placement.isAcceptsGeneralRules) {
            // config targets all possible placements
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, Logger.formatMessage(this, "(acceptsGeneralRules) Add config: $adConfig - placement: $placement"))
            }
            placement.addConfig(adConfig)
        } else {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Ignoring config: $adConfig for placement: $placement"))
            }
        }
    }
}
