/*
 * Parses a Gravite RTB network key of the form "appId:zoneId" into a ParsedKey. As a side effect,
 * it copies the SDK-wide geolocation and child-directed flags into RTBSDKManager. Malformed keys
 * are logged and yield null. In that case the SDK flags are not touched.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.util.Log
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger
import com.melnoto.sdk.RTBSDKManager

internal object GraviteRTBHelper {

    fun setUpAndParseKey(adId: String): ParsedKey? {
        // Any parts after the second are ignored. For example, "abc:12:x" parses the same as
        // "abc:12".
        val ids = adId.split(":").toTypedArray()
        if (ids.size >= 2) {
            val appId = ids[0]
            // "abc:12" gives ParsedKey("abc", 12), while "abc:zone" fails here and returns null.
            val zoneId: Int = try {
                ids[1].toInt()
            } catch (e: NumberFormatException) {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.log(Log.WARN, Logger.formatMessage(this, "Error parsing key for Gravite RTB"), e)
                }
                return null
            }
            // The flags are global on RTBSDKManager, so they are re-applied on every successful
            // parse and reflect the current settings.
            RTBSDKManager.useGeoLocation = LocationUtils.isGeoTrackingEnabled
            RTBSDKManager.isChildDirected = ChildNetworkStopList.isChildDirected

            return ParsedKey(appId, zoneId)
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        this,
                        "Not enough arguments for Gravite RTB config! Check your network key configuration."
                    )
                )
            }
            return null
        }
    }

    /**
     * bundleId holds the first part of the key and placementId holds the numeric second part.
     */
    data class ParsedKey(
        val bundleId: String,
        val placementId: Int
    )

}
