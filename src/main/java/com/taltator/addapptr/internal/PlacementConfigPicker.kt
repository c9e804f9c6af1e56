package com.taltator.addapptr.internal

import android.util.Log
import com.taltator.addapptr.internal.config.PlacementConfig
import com.taltator.addapptr.internal.module.Logger

object PlacementConfigPicker {
    /**
     * Picks one config based on share of each config when summed.
     */
    fun selectPlacementConfig(configs: List<PlacementConfig>?, placementName: String): PlacementConfig? {
        if (configs.isNullOrEmpty()) return null
        if (configs.size == 1) { // single config needs no random pick
            return configs[0]
        }
        // Shares are summed as Int; with shares 1 and 3 the sum is 4, so the second config wins
        // three times in four.
        var sumParts = 0
        for (config in configs) {
            sumParts += config.share
        }
        // With no positive share there is nothing to pick by share, so the result is null.
        if (sumParts <= 0) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "No positive share in list: $configs for placement:$placementName"))
            }
            return null
        }
        val randomValue = Math.random() // [0.0 ; 1.0)
        val partValue = 1.0f / sumParts // part of 1.0
        var currentPart = 0.0
        var selectedConfig: PlacementConfig? = null
        for (config in configs) {
            currentPart += config.share
            // Dividing by partValue rescales the [0,1) draw onto [0,sumParts); with sum 4 a draw
            // of 0.3 gives 1.2, which passes at the second config.
            if (randomValue / partValue <= currentPart) {
                selectedConfig = config
                break
            }
        }
        // Selection stays null only if the draw passes every running total (shares summing to
        // more than their parts, e.g. negative shares).
        if (selectedConfig == null) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Failed to select config from list: $configs for placement:$placementName"))
            }
        }
        return selectedConfig
    }
}
