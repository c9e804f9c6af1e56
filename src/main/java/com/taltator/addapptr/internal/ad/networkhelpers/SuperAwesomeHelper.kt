package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.util.Log
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import tv.superawesome.sdk.publisher.AwesomeAds

/**
 * The initialization process of SuperAwesome wrapped into a Helper object.
 */
internal object SuperAwesomeHelper {

    /**
     * Debug mode passed to [AwesomeAds.init].
     */
    var debugEnabled = false

    /**
     * Initialises AwesomeAds SDK and parses the adId ([Int]).
     */
    fun initAndExtractPlacementId(activity: Activity, adId: String): ActionResult<Int> {
        // The SDK is initialized before the adId is checked, so it runs even when parsing fails.
        AwesomeAds.init(activity, debugEnabled)

        // The whole adId must be a decimal Int, e.g. "123"; surrounding spaces or an overflowing
        // number cause an error.
        val id: Int = try {
            adId.toInt()
        } catch (e: NumberFormatException) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(SuperAwesomeHelper::class.java, "cannot parse integers for SuperAwesome config")
                )
            }
            return ActionResult.Error("Cannot parse adId.")
        }
        return ActionResult.Success(id)
    }
}
