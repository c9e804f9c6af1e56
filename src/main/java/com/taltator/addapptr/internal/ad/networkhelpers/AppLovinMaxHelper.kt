/*
 * Tracks which AppLovin MAX ad unit ids are claimed. addUnitIdInUse claims an id and returns false
 * while another claim on it still holds. removeUnitIdInUse frees it, and both methods are
 * synchronized on this object.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.util.Log
import com.taltator.addapptr.internal.module.Logger

/**
 * Keeps one AppLovin MAX rewarded ad per ad unit id.
 */
internal object AppLovinMaxHelper {

    private val unitIdsInUse = mutableSetOf<String>()

    @Synchronized
    fun addUnitIdInUse(unitId: String): Boolean {
        // Set.add returns false for a duplicate id, so a second claim only logs a warning.
        if (!unitIdsInUse.add(unitId)) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(AppLovinMaxHelper::class.java, "AppLovinMax adUnitId $unitId is already in use."))
            }
            return false
        }
        return true
    }

    @Synchronized
    fun removeUnitIdInUse(unitId: String) {
        unitIdsInUse.remove(unitId)
    }
}
