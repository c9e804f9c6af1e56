/*
 * Initializes the Kidoz SDK from a network key of the form "publisherId:pinCode". The first key
 * that parses successfully is remembered, and later calls with a different key are refused with an
 * error.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.content.Context
import android.util.Log
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.kidoz.sdk.api.KidozSDK

internal object KidozHelper {

    /**
     * This is set only after a successful parse, so a malformed first key does not lock out a
     * later valid one.
     */
    private var adIdPartAreUsed: String? = null

    /**
     * Initialize Kidoz.
     */
    @Synchronized
    fun initialize(context: Context, adId: String): ActionResult<Unit?> {
        // Refuse initializing again with a different adId.
        if (adIdPartAreUsed != null && adId != adIdPartAreUsed) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        KidozHelper::class.java,
                        "Kidoz already initialized with different adId. Check your network key configuration."
                    )
                )
            }
            return ActionResult.Error("Kidoz already initialized with different gameId.")
        }

        // For example, "pub:1234" gives publisherId "pub" and pinCode "1234". Extra parts are
        // ignored, and a key without ':' fails.
        val ids = adId.split(":".toRegex()).toTypedArray()
        if (ids.size >= 2) {
            val publisherId = ids[0]
            val pinCode = ids[1]
            adIdPartAreUsed = adId
            // A repeated call with the same key reaches this line again, so KidozSDK.initialize
            // runs on each such call.
            KidozSDK.initialize(context, publisherId, pinCode)
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(KidozHelper::class.java, "not enough arguments for Kidoz config")
                )
            }
            return ActionResult.Error("Not enough arguments in adId.")
        }
        return ActionResult.Success(null)
    }

}
