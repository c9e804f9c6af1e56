package com.taltator.addapptr.internal

import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

/**
 * Real-time-auction rules of one priority, tried together as one step of the waterfall.
 */
class CombinedRtaAdConfig(override val priority: Int) : AbstractAdConfig() {
    private val configs = mutableListOf<AdConfig>()
    val adConfigs: List<AdConfig> get() = configs
    /**
     * The step's weight is the sum of its rules, e.g. rules of 30 and 20 give 50.
     */
    override val percentage: Int get() = configs.sumOf { it.percentage }

    fun addConfig(config: AdConfig) {
        configs.add(config)
    }

    override fun toString() = "CombinedRtaAdConfig(priority=$priority, $configs)"
}
