package com.zendelia.visx.sdk.mediation

import android.view.ViewGroup
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.tracker.ActionTracker
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl
import com.zendelia.visx.sdk.adview.tracker.VisxError
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler

/**
 * Forwards the events of a mediation adapter to the trackers and the SDK manager.
 */
class VISXMediationEventListener(
    private val internalTracker: InternalActionTrackerImpl?,
    private val actionTracker: ActionTracker,
    private val manager: VisxAdSDKManager
) {

    /**
     * Read once at construction, so a container set on the manager later is not seen by showAd.
     */
    private val adViewContainer: VisxAdViewContainer? = manager.visxAdViewContainer

    /**
     * Called when the current mediation adapter has no ad;
     * moves on to the next mediation adapter by increasing the current index.
     */
    fun mediationFailWithNoAd() {
        val backfillingMediationHandler = manager.backfillingMediationHandler
        if (null != backfillingMediationHandler) {
            val context = manager.context
            // The index is shared by every handler instance; incrementing before loading makes
            // loadMediation pick the next valid adapter or, past the end, reset to 0 and report
            // failure.
            BackfillingMediationHandler.currentIndex++
            backfillingMediationHandler.loadMediation(context)
        } else {
            VISXLog.logError(" backfillingMediationHandler object is null, cannot call next mediation adapter from backfilling response")
        }
    }

    /**
     * Reports that the ad opened a landing page
     */
    fun onAdLeftApplication() {
        // The public tracker is always notified; the internal one only when present.
        actionTracker.onLandingPageOpened(true)
        internalTracker?.onLandingPageOpened(true)
    }

    /**
     * Notifies the internal tracker that the ad has been loaded
     */
    fun onAdLoaded(
    ) {
        internalTracker?.onAdLoadingFinished(manager, "Ad successfully loaded through the Mediation Manager SDK.")
    }

    /**
     * Reports one adapter's failure with loadingFinished false, so the overall load is not yet
     * treated as finished.
     */
    fun onAdLoadingFailed(errorMessage: String, mediationAdapterName: String) {
        internalTracker?.onAdLoadingFailed(
            manager,
            "VIS.X: Mediation was activated, but there is no ad to show.Mediation from : $mediationAdapterName Error Message : $errorMessage",
            errorCode = VisxError.MEDIATION_NO_AD.code, loadingFinished = false
        )

        VISXLog.log(
            logType = LogType.CONSOLE,
            tag = "VISXMediationEventListener",
            msg = "Mediation from : $mediationAdapterName Error Message : $errorMessage",
            visxAdSDKManager = manager,
            methodName = "onAdLoadingFailed()",
            logLevel = VisxLogLevel.DEBUG
        )
    }

    /**
     * Adds the ad view of the adapter to the ad view container.
     */
    fun showAd(adView: ViewGroup?) {
        // A null view is ignored and nothing is added.
        adView?.let {
            adViewContainer?.addCustomView(adView)
        }
    }
}
