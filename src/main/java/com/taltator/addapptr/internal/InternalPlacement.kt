/*
 * Declares the calls a placement receives: receiving configs through three config methods, pausing
 * and resuming with the current Activity, reporting whether that Activity is resumed, and destroy.
 */
package com.taltator.addapptr.internal

import android.app.Activity
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.internal.config.Config
import com.taltator.addapptr.internal.config.PlacementConfig

interface InternalPlacement {

    var statisticsListener: AATKit.StatisticsListener?

    val name: String

    fun onConfigDownloaded(placeConfigs: MutableList<PlacementConfig>)

    fun distributeAdConfigsWithSize(configData: Config)

    fun configsFinishedDownloading()

    fun onPause()

    fun onResume(activity: Activity)

    fun isActivityResumed(): Boolean

    fun destroy()
}
