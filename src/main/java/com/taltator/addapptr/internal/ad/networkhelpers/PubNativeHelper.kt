/*
 * Parses PubNative keys of the form "appToken:zoneId" and initializes HyBid with the first app
 * token it accepts. A separate set records which zone ids are claimed, so that one zone is not
 * used twice. All methods are synchronized on this object.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import android.util.Log
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import net.pubnative.lite.sdk.HyBid

internal object PubNativeHelper {

    private var appTokenInUse: String? = null
    /**
     * Claimed zone ids. A zone stays claimed until removeZoneIdInUse is called for it.
     */
    private val zoneIdsInUse = mutableSetOf<String>()

    /**
     * The adId is "appToken:zoneId". Initializes HyBid with the app token once.
     */
    @Synchronized
    fun initAndExtractZoneId(application: Application, adId: String): ActionResult<String> {
        // "t:z" yields "z". An empty or missing part is rejected, and parts after the second are
        // ignored.
        val parts = adId.split(":")
        if (parts.size < 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(PubNativeHelper::class.java, "Not enough arguments for PubNative config! Check your network key configuration."))
            }
            return ActionResult.Error("AdId does not have two required parts")
        }
        val appToken = parts[0]
        // A different app token after initialization is refused without logging, because HyBid
        // keeps the first token.
        if (appTokenInUse != null && appTokenInUse != appToken) {
            return ActionResult.Error("PubNative already initialized with a different app token.")
        }
        if (appTokenInUse == null) {
            appTokenInUse = appToken
            HyBid.initialize(appToken, application)
        }
        return ActionResult.Success(parts[1])
    }

    /**
     * Claiming a zone that is already claimed returns an error. The first claim holds until it is
     * removed.
     */
    @Synchronized
    fun addZoneIdInUse(zoneId: String): ActionResult<Unit> =
        if (zoneIdsInUse.add(zoneId)) ActionResult.Success(Unit)
        else ActionResult.Error("PubNative zoneId $zoneId is already in use.")

    @Synchronized
    fun removeZoneIdInUse(zoneId: String) {
        zoneIdsInUse.remove(zoneId)
    }
}
