/*
 * Runs one server request through the manager, and when the network is missing or the request
 * throws, posts a fresh copy of itself on the manager's handler one second later. Each retry
 * lowers the manager's shared remaining-tries count, and the failure is reported once it reaches
 * zero.
 */
package com.zendelia.visx.sdk.connection

import android.util.Log
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.tracker.VisxError
import com.zendelia.visx.sdk.util.network.NetworkUtil

class ServerRequestTask(private val manager: VisxAdSDKManager) : Runnable {
    override fun run() {
        if (NetworkUtil.isNetworkAvailable(manager.context)) {
            try {
                manager.requestServer()
            } catch (e: Exception) {
                Log.e("VISX-SDK", "Fatal error occurred on requesting server with message: " + e.message + ". Next try in " + 1 + " seconds.")
                scheduleRetry(e.message)
            }
        } else {
            Log.e("VISX-SDK", "No internet connection in ServerRequestTask.run(), next try in " + 1 + " seconds.")
            scheduleRetry("No network connection found.")
        }
    }

    private fun scheduleRetry(message: String?) {
        // Clearing the queued attempt first keeps at most one retry pending, and
        // manager.retryRunnable must already be set or this throws.
        manager.handler.removeCallbacks(manager.retryRunnable!!)
        manager.remainingTries--
        if (manager.remainingTries <= 0) {
            Log.e("VISX-SDK", "Maximum number of request tries exceeded, aborting. " + message)
            manager.actionTracker.onAdLoadingFailed(
                manager,
                "VIS.X: Ad request has failed due to an exception. See stack trace for additional information.",
                VisxError.AD_REQUEST_EXCEPTION.code,
                true
            )
            return
        }
        // Storing the new task lets the next failure remove it from the handler.
        manager.retryRunnable = ServerRequestTask(manager)
        manager.handler.postDelayed(manager.retryRunnable!!, (1 * 1000).toLong())
    }
}
