/*
 * Parses ironSource keys of the form "appKey:instanceId" and starts ironSource in demand-only mode
 * with the first app key it sees. Later keys must use that same app key. The instance id comes
 * back as ActionResult.Success, and every failure comes back as ActionResult.Error.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.util.Log
import com.ironsource.mediationsdk.IronSource
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger

internal object IronSourceHelper {

    private var appKeyInUse: String? = null

    /**
     * The adId is "appKey:instanceId". Initializes ironSource (demand-only) with the app key once
     * and returns the instance id.
     */
    @Synchronized
    fun initAndExtractInstanceId(activity: Activity, adId: String): ActionResult<String> {
        val parts = adId.split(":")
        // Both parts must be non-empty. "" splits into [""] and ":x" gives an empty first part, so
        // both are rejected. In "k:i:z" the parts after the second are ignored.
        if (parts.size < 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(IronSourceHelper::class.java, "Not enough arguments for ironSource config! Check your network key configuration."))
            }
            return ActionResult.Error("AdId does not have two required parts")
        }
        val appKey = parts[0]
        // The first app key stays in effect, so a key for a different app is refused and no second
        // initialization takes place.
        if (appKeyInUse != null && appKeyInUse != appKey) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(IronSourceHelper::class.java, "ironSource already initialized with different app key. Check your network key configuration."))
            }
            return ActionResult.Error("ironSource already initialized with different app key.")
        }
        // Only the first accepted key calls IronSource.initISDemandOnly.
        if (appKeyInUse == null) {
            appKeyInUse = appKey
            IronSource.initISDemandOnly(activity, appKey)
        }
        // The second part is the instance id: "k:i" returns "i".
        return ActionResult.Success(parts[1])
    }
}
