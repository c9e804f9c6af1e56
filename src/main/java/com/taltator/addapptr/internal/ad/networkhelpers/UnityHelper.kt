/*
 * Parses Unity keys of the form "gameId" or "gameId:placementId" and initializes Unity Ads with
 * the first game id it accepts. A separate set records which placement ids are claimed. All
 * methods are synchronized on this object.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.util.Log
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.unity3d.ads.UnityAds

internal object UnityHelper {

    private var gameIdInUse: String? = null
    private val placementIdsInUse = mutableSetOf<String>()

    /**
     * The adId is "gameId:placementId", or only "gameId" (no placement: the value is null).
     * Initializes Unity Ads with the game id once.
     */
    @Synchronized
    fun initAndExtractPlacementId(adId: String, activity: Activity): ActionResult<String?> {
        // split always yields at least one element, so parts[0] exists even for "", which is then
        // rejected as an empty game id.
        val parts = adId.split(":")
        val gameId = parts[0]
        if (gameId.isEmpty()) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(UnityHelper::class.java, "Missing gameId for Unity config! Check your network key configuration."))
            }
            return ActionResult.Error("AdId has no gameId")
        }
        if (gameIdInUse != null && gameIdInUse != gameId) {
            return ActionResult.Error("Unity Ads already initialized with a different gameId.")
        }
        if (gameIdInUse == null) {
            gameIdInUse = gameId
            UnityAds.initialize(activity.applicationContext, gameId, false)
        }
        // "g:p" yields "p", while "g" and "g:" both yield null, which counts as success with no
        // placement.
        return ActionResult.Success(parts.getOrNull(1)?.takeIf { it.isNotEmpty() })
    }

    /**
     * A duplicate claim returns an error until removePlacementIdInUse frees the id.
     */
    @Synchronized
    fun addPlacementIdInUse(placementId: String): ActionResult<Boolean> =
        if (placementIdsInUse.add(placementId)) ActionResult.Success(true)
        else ActionResult.Error("Unity placementId $placementId is already in use.")

    @Synchronized
    fun removePlacementIdInUse(placementId: String) {
        placementIdsInUse.remove(placementId)
    }
}
