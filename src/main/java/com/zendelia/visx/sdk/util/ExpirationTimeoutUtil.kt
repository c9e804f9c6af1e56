/*
 * Reports that a rendered ad's impression expired, either directly or through a Runnable from
 * createExpirationRunnable that can run later. A report happens only when the tracker has a valid
 * size. It sends a notice log to console and remote destinations, then reports an ad loading
 * failure with code 501 to the manager's action tracker. expirationTimeout starts at -1.
 */
package com.zendelia.visx.sdk.util

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel

object ExpirationTimeoutUtil {
    private const val tag = "ExpirationTimeoutUtil"
    internal var expirationTimeout: Int = -1

    fun reportExpiredAd(
        internalActionTracker: InternalActionTrackerImpl,
        manager: VisxAdSDKManager
    ) {
        if (internalActionTracker.hasValidSize) {
            VISXLog.logToDestinations(
                LogType.CONSOLE_REMOTE_LOGGING,
                tag,
                "AdViewHasExpired",
                VisxLogLevel.NOTICE,
                "startExpirationTimeout",
                manager
            )
            manager.getActionTracker().onAdLoadingFailed(
                manager,
                "VIS.X: Ad has been rendered but impression is already expired. Please make sure to display called ads within expiration timeout. Get in touch with Example Ads additional support.",
                501,
                true
            )
        }
    }

    /**
     * The Runnable captures both arguments and calls reportExpiredAd when it runs.
     */
    fun createExpirationRunnable(
        internalActionTracker: InternalActionTrackerImpl,
        manager: VisxAdSDKManager
    ): Runnable {
        return Runnable {
            reportExpiredAd(
                internalActionTracker,
                manager
            )
        }
    }
}
