/*
 * Banner counterpart of the fullscreen bid callback. It logs the placement, wires the view's
 * request listener into its request builder, and wraps the signals and banner size in a
 * BannerRequestTask. That task then runs at once or waits in the pending list, depending on SDK
 * readiness.
 */
package com.melnoto.sdk.callback

import com.melnoto.sdk.RTBBannerRequestConfiguration
import com.melnoto.sdk.RTBBannerView
import com.melnoto.sdk.config.AppInfo
import com.melnoto.sdk.request.BannerRequestTask
import com.melnoto.sdk.request.RequestBuilder

internal class SignalCallback(private val view : RTBBannerView, private val configuration: RTBBannerRequestConfiguration): (Map<String, String>, List<String>) -> Unit {

    override fun invoke(signals : Map<String, String>, errors: List<String>) {
        val tag = view.logTag
        tag.debug("will load with placementId: ${configuration.placementId}, for appId: ${configuration.bundleId}")

        val requestBuilder : RequestBuilder = view.requestBuilder
        // The listener must be set before the task runs, because the result handler reads it from
        // this builder only when the response arrives.
        requestBuilder.listener = view.requestListener

        val task = BannerRequestTask(configuration, view.bannerSize, signals, requestBuilder)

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
