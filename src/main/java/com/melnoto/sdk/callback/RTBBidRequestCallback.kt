/*
 * Turns collected signals into a fullscreen bid request task bound to the ad's signal loader. It
 * runs the task at once if SDK setup is ready, or else queues it in the setup's pending list.
 */
package com.melnoto.sdk.callback

import com.melnoto.sdk.RTBFullscreenAd
import com.melnoto.sdk.RTBFullscreenRequestConfiguration
import com.melnoto.sdk.config.AppInfo
import com.melnoto.sdk.request.FullscreenRequestTask
import com.melnoto.sdk.request.RTBBidSignalLoader

internal class RTBBidRequestCallback(private val ad : RTBFullscreenAd, private val configuration: RTBFullscreenRequestConfiguration): (Map<String, String>, List<String>) -> Unit {
    override fun invoke(signals: Map<String, String>, errors: List<String>) {

        val signalLoader : RTBBidSignalLoader= ad.signalLoader
        val task = FullscreenRequestTask(configuration, signals, signalLoader)

        // The readiness check and the queueing share the AppInfo.SdkSetup lock, so readiness can't
        // change between them for any code that takes the same lock.
        synchronized(AppInfo.SdkSetup) {

            if (AppInfo.SdkSetup.isReady) {
                //perform the task
                task.invoke()
            } else {
                //queue the task
                AppInfo.SdkSetup.pendingCallbacks.add(task)
            }

        }
    }
}
