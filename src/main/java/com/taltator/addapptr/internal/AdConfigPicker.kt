/*
 * Picks the ad configuration to load next for a placement from a replaceable list, ranking
 * candidates by priority first, then urgency (how far each lags behind its target share of
 * impressions), then percentage, fill rate and last-try timestamp. pickAdConfig records the winner
 * in pickedConfig, while canPickConfig runs the same ranking without recording anything. Assigning
 * configurations clears pickedConfig, but removeConfig edits the current list in place and leaves
 * pickedConfig as it was. Both pick methods give null or false when no list is set.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

internal class AdConfigPicker {

    /**
     * Assigning a new list drops the previous pick, so pickedConfig never refers to an entry of an
     * older list.
     */
    var configurations: ArrayList<AbstractAdConfig>? = null
        set(value) {
            field = value
            pickedConfig = null
        }

    var pickedConfig: AbstractAdConfig? = null
        private set

    fun pickAdConfig(stats: PlacementStats): AbstractAdConfig? {
        val configurations = this.configurations ?: return null
        pickedConfig = pickAd(configurations, stats)
        return pickedConfig
    }

    /**
     * Same ranking as pickAdConfig but with no side effect, so it can be asked before a load
     * without changing pickedConfig.
     */
    fun canPickConfig(stats: PlacementStats): Boolean {
        val configurations = this.configurations ?: return false
        return pickAd(configurations, stats) != null
    }

    fun removeConfig(config: AbstractAdConfig?) {
        if (config != null) {
            configurations?.remove(config)
        }
    }

    private fun pickAd(configurations: ArrayList<AbstractAdConfig>, stats: PlacementStats): AbstractAdConfig? {
        var pickedConfig: AbstractAdConfig? = null

        // The starting priority is a sentinel, so the first config with any smaller priority value
        // is always chosen and seeds the other best-so-far values.
        var highestPriority = 999999
        var lowestUrgency = 0.0f
        var highestPercentage = 0
        var lowestTimestamp = 0L

        for (configuration in configurations) {
            // Only plain AdConfig entries are checked against enabled networks; other config types
            // always take part in the ranking.
            if (configuration is AdConfig && !(SupportedNetworks.isNetworkEnabled(configuration.network))) {
                continue
            }

            val currentUrgency: Float =
                if (configuration.percentage == 0) {
                    0.0f
                } else {
                    if (stats.totalImpressionsCount == 0) {
                        // No impressions yet, so the urgency is derived from the percentage alone.
                        configuration.percentage / 50.0f
                    } else {
                        // For example, 200 total impressions and percentage 25 give a target of
                        // 50; with 20 real impressions the urgency is 50 / 20 = 2.5, so configs
                        // behind their share score above 1.
                        val targetNumImpressions = stats.totalImpressionsCount * configuration.percentage / 100.0f
                        var realNumImpressions = stats.getImpressionsCount(configuration)
                        // Avoid dividing by zero for configs that have no impressions yet.
                        if (realNumImpressions == 0.0f) {
                            // With a target of 50 and no impressions the urgency becomes 50 / 0.8
                            // = 62.5, well above a config that has already been served.
                            realNumImpressions = 0.8f
                        }
                        targetNumImpressions / realNumImpressions
                    }
                }

            var choose = false
            // A smaller priority value wins even if its urgency is lower than that of the current
            // pick.
            if (configuration.priority < highestPriority) {
                // always choose if we have higher priority
                choose = true
            }
            // if priority is equal, choose if urgency is higher
            if (currentUrgency > lowestUrgency && configuration.priority <= highestPriority) {
                choose = true
            }
            // if priority and urgency are equal, choose if percentage is higher
            if (configuration.priority == highestPriority && currentUrgency == lowestUrgency && configuration.percentage > highestPercentage) {
                choose = true
            }
            // if nothing else helped so far, choose the network with best fill rate
            var fillRate = 100
            var pickFillRate = 100
            // Fill rate is integer percent, e.g. 8 responses out of 10 requests gives 80; missing
            // stats or zero requests count as 100.
            if (configuration.priority == highestPriority && currentUrgency == lowestUrgency && configuration.percentage == highestPercentage) {
                val networkStats = stats.totalNetworksStatistics.get(configuration)
                val pickStats = if (pickedConfig != null) stats.totalNetworksStatistics.get(pickedConfig) else null
                fillRate = if (networkStats != null && networkStats.numRequests > 0) {
                    100 * networkStats.numResponses / networkStats.numRequests
                } else {
                    100
                }
                pickFillRate = if (pickStats != null && pickStats.numRequests > 0) {
                    100 * pickStats.numResponses / pickStats.numRequests
                } else {
                    100
                }
                if (fillRate > pickFillRate) {
                    choose = true
                }
            }
            // if anything is still equal, choose based on time since last fetch
            if (configuration.priority == highestPriority && currentUrgency == lowestUrgency && configuration.percentage == highestPercentage && fillRate == pickFillRate && configuration.lastTryTimestamp < lowestTimestamp) {
                choose = true
            }
            // The chosen config's values become the new bar that every later config in the loop
            // must beat.
            if (choose) {
                highestPriority = configuration.priority
                lowestUrgency = currentUrgency
                highestPercentage = configuration.percentage
                lowestTimestamp = configuration.lastTryTimestamp
                pickedConfig = configuration
            }
        }
        return pickedConfig
    }
}
