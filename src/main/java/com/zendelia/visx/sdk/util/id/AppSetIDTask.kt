package com.zendelia.visx.sdk.util.id

import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdClient
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Task
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.util.JSONEnv

/**
 * Utility responsible for retrieving the App Set ID asynchronously using
 * Google Play Services' AppSet API.
 */
internal object  AppSetIDTask {
    val TAG = "AppSetIDTask"
    /**
     * Fetches the App Set ID from Google Play Services.
     */
    fun fetchAppSetId(adManager: VisxAdSDKManager) {
        val appSetIdClient: AppSetIdClient = AppSet.getClient(adManager.getContext())
        val task: Task<AppSetIdInfo> = appSetIdClient.appSetIdInfo

        // Called when App Set ID is successfully retrieved.
        task.addOnSuccessListener { info: AppSetIdInfo ->
            info.scope
            adManager.appSetId = info.id
            // The App Set ID is stored in the USER category under the key "id".
            adManager.jsonEnv.put(JSONEnv.Category.USER, "id", adManager.appSetId!!)
            // Called on success here and on failure in onAppSetIdFailure, so the manager is
            // notified exactly once either way.
            adManager.onIdTaskFinished()
        }

        // Called when App Set ID could not be fetched.
        task.addOnFailureListener { e: Exception -> onAppSetIdFailure(adManager, e) }
    }

    /**
     * Logs failures during the App Set ID retrieval process.
     */
    fun onAppSetIdFailure(adManager: VisxAdSDKManager, exception: Exception) {
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            TAG,
            "App Set ID acquisition procedure fails - not using appSetId. Exception:" + exception.message,
            VisxLogLevel.WARNING,
            "acquireAppSetId",
            adManager
        )

        // Failure still signals completion so the manager does not wait for an ID that will not
        // arrive.
        adManager.onIdTaskFinished()
    }
}
