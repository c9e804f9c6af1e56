/*
 * Starts Vungle requests. It checks an "appId:placementId" key, initializes the Vungle SDK when it
 * is not yet initialized, and then calls the listener with the placement id. The listener fires
 * synchronously on a bad key, on a different app id, and when the SDK is already initialized.
 * Otherwise it fires later from the init callback.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.util.Log
import com.taltator.addapptr.internal.module.Logger
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

internal object VungleHelper {

    /**
     * onFailed gets a reason text and onSucceeded gets the placement id of the request.
     */
    interface LoadListener {
        fun onFailed(reason: String)
        fun onSucceeded(placementId: String)
    }

    private var appIdInUse: String? = null

    /**
     * The adId is "appId:placementId". Initializes Vungle with the app id when needed, then hands the
     * placement id to [listener]. False when the adId cannot be used.
     */
    @Synchronized
    fun makeRequest(activity: Activity, adId: String, listener: LoadListener): Boolean {
        val parts = adId.split(":")
        if (parts.size < 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(VungleHelper::class.java, "Not enough arguments for Vungle config! Check your network key configuration."))
            }
            listener.onFailed("AdId does not have two required parts")
            return false
        }
        val appId = parts[0]
        val placementId = parts[1]
        // Vungle is bound to the first app id it recorded, so another app id fails right away.
        if (appIdInUse != null && appIdInUse != appId) {
            listener.onFailed("Vungle already initialized with a different appId.")
            return false
        }
        // The app id is recorded before init completes, so later keys are matched against it even
        // while init is still running.
        appIdInUse = appId
        // An SDK that is already initialized answers at once. Otherwise onSucceeded or onFailed
        // follows from the InitializationListener.
        if (VungleAds.isInitialized()) {
            listener.onSucceeded(placementId)
        } else {
            VungleAds.init(activity.applicationContext, appId, object : InitializationListener {
                override fun onSuccess() = listener.onSucceeded(placementId)
                override fun onError(error: VungleError) = listener.onFailed("Vungle init failed: ${error.localizedMessage}")
            })
        }
        // True only means the key was accepted. An init error can still arrive afterwards through
        // onFailed.
        return true
    }
}
