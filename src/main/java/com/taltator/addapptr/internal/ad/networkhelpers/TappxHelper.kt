/*
 * Initializes Tappx settings from a network key. The first key is kept, and any different key is
 * refused. On each accepted call, the COPPA and location-collection flags are re-applied from the
 * current global settings.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.content.Context
import android.util.Log
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger
import com.tappx.sdk.android.Tappx

internal object TappxHelper {

    /**
     * This is set by the first call to init, and nothing here ever clears it.
     */
    private var appKeyInUse: String? = null

    /**
     * Initialize Tappx.
     */
    fun init(context: Context, adId: String): Boolean {
        // A repeated call with the same key passes this check and reaches the settings below
        // again.
        if (appKeyInUse != null && adId != appKeyInUse) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        TappxHelper::class.java,
                        "Tappx already initialized with different app key. Check your network key configuration."
                    )
                )
            }
            return false
        }

        if (appKeyInUse == null) {
            appKeyInUse = adId
        }

        // Both settings are re-applied on every accepted call, so they reflect the current
        // child-directed and geo-tracking values.
        Tappx.setCoppaCompliance(context, ChildNetworkStopList.isChildDirected)
        Tappx.setCollectLocationEnabled(context, LocationUtils.isGeoTrackingEnabled)

        return true
    }

}
