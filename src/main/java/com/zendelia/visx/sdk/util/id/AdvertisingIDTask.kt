/*
 * Looks up the advertising ID on a background thread and stores the result on the ad manager.
 * fetchAdvertisingId starts a single-thread executor and passes code 1111 to
 * runAdvertisingIdRequest, which selects the Google branch. That branch saves the limited-tracking
 * flag, sets the isLMT value and stores the ID on the manager. Every failure is only logged
 * through logWarning, so control always reaches the step that posts finishTask to the main looper
 * and then shuts the executor down.
 */
package com.zendelia.visx.sdk.util.id

import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.util.JSONEnv
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Utility responsible for retrieving the advertising ID (AID) on a background thread
 * and notifying the ad manager when the procedure has finished.
 */
internal object AdvertisingIDTask {
    const val TAG = "AdvertisingIDTask"

    fun fetchAdvertisingId(adManager: VisxAdSDKManager) {
        // Each call creates its own executor, and runAdvertisingIdRequest shuts it down when done
        // so its thread can end.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute { runAdvertisingIdRequest(1111, adManager, executor) }
    }

    /**
     * Runs on the main thread because it is posted through a main-looper Handler.
     */
    fun finishTask(adManager: VisxAdSDKManager) {
        adManager.onIdTaskFinished()
    }

    /**
     * Executes the actual advertising ID request.
     *
     * @param reqCode Code of the advertisement provider; 1111 selects the Google ad provider
     * @param adManager The ad manager instance
     * @param executorService Executor to be shut down once the task completes
     */
    fun runAdvertisingIdRequest(
        reqCode: Int,
        adManager: VisxAdSDKManager,
        executorService: ExecutorService) {

        // Any code other than 1111 skips the lookup and only logs, but still notifies the manager
        // and shuts the executor down.
        when (reqCode) {
            1111 -> { // Google ad provider

                try {
                    // This call blocks, and Play Services throws IllegalStateException if it runs
                    // on the main thread, which is why it runs on the executor.
                    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(adManager.getContext())
                    // With limited tracking, isAdTrackingAllowed is left unchanged, yet the ID
                    // below is still stored.
                    if (adInfo.isLimitAdTrackingEnabled) {

                        logWarning(adManager, "User has limited ad tracking - not using advertiser ID.")
                        adManager.isLimitAdTrackingEnabled = true
                        adManager.jsonEnv.put(JSONEnv.Category.USER, "isLMT", true)
                    } else {
                        adManager.isAdTrackingAllowed = true
                        adManager.jsonEnv.put(JSONEnv.Category.USER, "isLMT", false)
                    }
                    // Reached only when no exception was thrown; on any failure no ID is set.
                    adManager.setAdvertisingId(adInfo.id)

                } catch (e: IllegalStateException) {
                    logWarning(adManager, "Advertiser ID acquisition procedure called from wrong thread - not using advertiser ID. Exception:" + e.message)

                } catch (e: GooglePlayServicesRepairableException) {
                    logWarning(adManager, "GooglePlayServicesRepairableException - not using advertiser ID. Exception:" + e.message)

                } catch (e: IOException) {
                    logWarning(adManager, "Connection to Google Play Services has failed with IOException - not using advertiser ID. Exception:" + e.message)

                } catch (e: GooglePlayServicesNotAvailableException) {
                    logWarning(adManager, "GooglePlayServicesNotAvailableException - not using advertiser ID. Exception:" + e.message)

                } catch (e: Throwable) {
                    // Placed last so the specific catches match first; anything else is also
                    // logged, not rethrown.
                    logWarning(adManager, "Advertiser ID acquisition procedure fails - not using advertiser ID. Exception:" + e.message)
                }
            }

            else -> {
                VISXLog.log(
                    LogType.CONSOLE_REMOTE_LOGGING,
                    TAG,
                    "No Advertisement Provider found",
                    VisxLogLevel.WARNING,
                    "getAdvertisementProvider()",
                    adManager
                )
            }
        }

        // Notify the manager on the main thread once the procedure has finished
        Handler(Looper.getMainLooper()).post { finishTask(adManager) }

        // Shut down executor
        executorService.shutdown()
    }

    /**
     * Every warning is logged with "initGoogleAdProvider()" as its origin, whichever step failed.
     */
    fun logWarning(adManager: VisxAdSDKManager, message: String) {
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            TAG,
            message,
            VisxLogLevel.WARNING,
            "initGoogleAdProvider()",
            adManager
        )
    }
}
