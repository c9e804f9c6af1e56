/*
 * Parses Smaato keys of the form "publisherId:adSpaceId" and initializes the Smaato SDK with the
 * first publisher id it accepts. Later keys must carry the same publisher id or they get an error.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import android.util.Log
import com.smaato.sdk.core.SmaatoSdk
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger

internal object SmaatoHelper {

    private var publisherIdInUse: String? = null

    /**
     * The adId is "publisherId:adSpaceId". Initializes Smaato with the publisher id once.
     */
    @Synchronized
    fun initAndExtractAdSpaceId(adId: String, application: Application): ActionResult<String> {
        // "p:s" yields the ad space "s". An empty or missing part logs a warning and fails.
        val parts = adId.split(":")
        if (parts.size < 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(SmaatoHelper::class.java, "Not enough arguments for Smaato config! Check your network key configuration."))
            }
            return ActionResult.Error("AdId does not have two required parts")
        }
        val publisherId = parts[0]
        // Smaato stays bound to the first publisher id, so a key with a different publisher id
        // returns an error without logging.
        if (publisherIdInUse != null && publisherIdInUse != publisherId) {
            return ActionResult.Error("Smaato already initialized with a different publisher id.")
        }
        if (publisherIdInUse == null) {
            publisherIdInUse = publisherId
            SmaatoSdk.init(application, publisherId)
        }
        return ActionResult.Success(parts[1])
    }
}
