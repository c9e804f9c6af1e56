/*
 * Routes close-related MRAID actions to the manager's close region and ad view. closeAd posts
 * hideAd to the UI thread. hideAd deactivates the region, marks the manager and the ad view
 * HIDDEN, shrinks the container to 0x0 and closes an interstitial. setCloseButtonVisibility
 * toggles the region and its button, then resizes the region from its density.
 */
package com.zendelia.visx.sdk.mraid.close

import android.view.View
import com.quanorel.sdk.LogReporter
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.display.SizeManager

object CloseHandler {
    internal val tag: String = CloseHandler::class.java.simpleName

    /**
     * hideAd changes views, so it is posted to the UI thread; the same manager is passed for both
     * parameters.
     */
    fun closeAd(manager: VisxAdSDKManager) {
        manager.runOnUiThread {
            hideAd(manager,manager)
        }
    }

    fun setCloseRegionActive(manager: VisxAdSDKManager, active: Boolean) {
        if (manager.visxAdView != null) {
            manager.closeEventRegion?.setCloseRegionActive(active)
        } else {
            LogReporter.logWarning(
                VISXLog,
                "VisxAdView is null when setCloseRegionActive() is called ",
                "msg",
                "VISX_SDK --->",
                "VisxAdView is null when setCloseRegionActive() is called ")
        }
    }

    /**
     * The region is deactivated first even when visxAdView is null; every later step is skipped in
     * that case.
     */
    fun hideAd(manager: VisxAdSDKManager, visx: VisxAdSDKManager) {
        setCloseRegionActive(manager, false)
        if (visx.visxAdView != null) {
            visx.mraidState = MraidProperties.State.HIDDEN
            visx.visxAdView?.setState(MraidProperties.State.HIDDEN)
            // Setting a zero size hides the container without removing it from the view hierarchy.
            SizeManager.setLayoutSize(visx.containerWrapperView, 0, 0)
            if (visx.isInterstitial) {
                visx.closeInterstitial()
            }
        }
    }

    /**
     * The order matters: applyLayoutParams sets 24x24 params, and the size is overwritten right
     * after. Density 3.0 gives a 150x150 pixel region, and density 0 leaves it 0x0.
     */
    fun setCloseButtonVisibility(manager: VisxAdSDKManager, visible: Boolean) {
        manager.closeEventRegion?.visibility = if (visible) View.VISIBLE else View.GONE
        manager.closeEventRegion?.setCloseButtonVisible(visible)
        manager.closeEventRegion?.applyLayoutParams()
        if (manager.visxAdView != null) {
            manager.closeEventRegion?.let { event ->
                event.layoutParams.height = (50 * event.density).toInt()
                event.layoutParams.width = (event.layoutParams.height)
            }

        } else {
            // By this point the region has already been toggled; only the resize is skipped, and
            // the error is logged remotely.
            VISXLog.log(
                LogType.REMOTE_ERROR,
                tag, "CloseButtonFailed : " + "VisxAdView is null.",
                VisxLogLevel.ERROR,
                "setCloseButtonVisibility",
                manager)
        }
    }



}
