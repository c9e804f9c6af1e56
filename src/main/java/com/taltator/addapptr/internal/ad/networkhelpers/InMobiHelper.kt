package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.os.SystemClock
import com.inmobi.sdk.InMobiSdk

internal object InMobiHelper {

    /**
     * Least time between two requests for the same InMobi placement.
     */
    private const val MIN_DELAY_BETWEEN_RELOADS_MS = 10_000L

    private val lastTries = mutableMapOf<String, Long>()
    private var accountIdInUse: String? = null

    /**
     * True (and the try is recorded) when the placement was not requested within the last
     * [MIN_DELAY_BETWEEN_RELOADS_MS].
     */
    @Synchronized
    fun tryKey(placementId: String): Boolean {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the gap
        // measured here stays valid.
        val now = SystemClock.elapsedRealtime()
        val last = lastTries[placementId]
        // Tries at 0 ms and 9,999 ms: the second is refused. At 10,000 ms it passes. A refused try
        // does not restart the wait.
        if (last != null && now - last < MIN_DELAY_BETWEEN_RELOADS_MS) {
            return false
        }
        lastTries[placementId] = now
        return true
    }

    @Synchronized
    fun initInMobiSDK(activity: Activity, accountId: String) {
        // A new account id initializes the SDK again instead of being refused.
        if (accountIdInUse != accountId) {
            accountIdInUse = accountId
            InMobiSdk.init(activity.applicationContext, accountId)
        }
    }
}
