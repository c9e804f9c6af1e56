/*
 * Parses Ogury keys of the form "assetKey:adUnitId" into an OguryKey and starts Ogury with the
 * first asset key it accepts. A key with a different asset key is refused without a log entry,
 * while a malformed key logs a warning.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import android.util.Log
import com.ogury.sdk.Ogury
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger

internal object OguryHelper {

    /**
     * Both fields are non-empty whenever this comes from initAndParseKey.
     */
    data class OguryKey(val assetKey: String, val adUnitId: String)

    private var assetKeyInUse: String? = null

    /**
     * The adId is "assetKey:adUnitId". Starts Ogury with the asset key once.
     */
    @Synchronized
    fun initAndParseKey(application: Application, adId: String): ActionResult<OguryKey> {
        val parts = adId.split(":")
        if (parts.size < 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(OguryHelper::class.java, "Not enough arguments for Ogury config! Check your network key configuration."))
            }
            return ActionResult.Error("AdId does not have two required parts")
        }
        val key = OguryKey(parts[0], parts[1])
        // Once started, Ogury stays bound to its first asset key, so another asset key returns an
        // error.
        if (assetKeyInUse != null && assetKeyInUse != key.assetKey) {
            return ActionResult.Error("Ogury already started with a different asset key.")
        }
        if (assetKeyInUse == null) {
            assetKeyInUse = key.assetKey
            // Ogury.start runs only for the first valid key.
            Ogury.start(application, key.assetKey)
        }
        return ActionResult.Success(key)
    }
}
