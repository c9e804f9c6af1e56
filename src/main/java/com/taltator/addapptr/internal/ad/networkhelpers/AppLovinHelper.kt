/*
 * Tracks which AppLovin zone ids are claimed, so that one zone is not used twice at once. Callers
 * claim a zone with addZoneIdInUse and free it with removeZoneIdInUse. Both methods are
 * synchronized on this object.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.util.Log
import com.taltator.addapptr.internal.module.Logger

/**
 * Keeps one AppLovin rewarded ad per zone id.
 */
internal object AppLovinHelper {

    private val zoneIdsInUse = mutableSetOf<String>()

    @Synchronized
    fun addZoneIdInUse(zoneId: String): Boolean {
        // Set.add returns false for an id that is already in the set, so a second claim logs a
        // warning and returns false until the zone is removed.
        if (!zoneIdsInUse.add(zoneId)) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(AppLovinHelper::class.java, "AppLovin zoneId $zoneId is already in use."))
            }
            return false
        }
        return true
    }

    @Synchronized
    fun removeZoneIdInUse(zoneId: String) {
        zoneIdsInUse.remove(zoneId)
    }
}
