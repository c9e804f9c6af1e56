/*
 * Implements the container callbacks by updating the shared VisxAdSDKManager: its MRAID state,
 * stored container size and trackers, plus JavaScript run in the ad's web view. Several steps act
 * only when the manager currently holds a visxAdView.
 */
package com.zendelia.visx.sdk.adview.container

import android.provider.Settings
import android.util.Size
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.Util
import com.zendelia.visx.sdk.util.display.SizeManager

internal class VisxAdViewContainerCallbackImpl(private val manager: VisxAdSDKManager) :
    VisxAdViewContainer.Callback {

    companion object {
        private val TAG = VisxAdViewContainerCallbackImpl::class.java.simpleName
    }

    override fun interstitialConsumed() {
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            TAG,
            "InterstitialAlreadyCalled",
            VisxLogLevel.WARNING,
            "interstitialConsumed",
            manager
        )
    }

    override fun onCloseExpandedAd() {
        // Collapsing returns the ad to the MRAID DEFAULT state, which is stored in the manager and
        // pushed to the web view together.
        if (manager.visxAdView != null) {
            val state = MraidProperties.State.DEFAULT
            manager.mraidState = state
            manager.visxAdView?.setState(state)
        }

        // Only non-interstitial ads report the application as resumed, to both trackers.
        if (!manager.isInterstitial) {
            manager.getActionTracker().onAdResumeApplication()
            manager.trackWrapper.onAdResumeApplication()
        }
    }

    override fun onClosed() {
        Util.hideKeyboard(manager.context, manager.visxAdView!!)
    }

    override fun onDestroy() {
        // An interstitial is marked HIDDEN before the manager stops; any other ad goes straight to
        // stop.
        if (manager.isInterstitial && manager.visxAdView != null) {
            val state = MraidProperties.State.HIDDEN
            manager.mraidState = state
            manager.visxAdView?.setState(state)
        }
        manager.stop()
    }

    override fun onRotate(orientation: String?) {
        manager.visxAdView?.also { webView ->
            var mOrientation = orientation
            if (mOrientation == null) mOrientation = "none"
            // locked is "0" when system auto-rotate is on (setting 1) and "1" otherwise, including
            // when the setting is absent and the default 0 is read. For example, a portrait
            // rotation with auto-rotate on runs mraid.setCurrentAppOrientation('portrait', '0').
            val locked =
                if (Settings.System.getInt(manager.getContext().contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1) "0" else "1"
            webView.runJavascript("mraid.setCurrentAppOrientation('$mOrientation', '$locked');")
        }
        // The container size is refreshed even when no ad view exists.
        SizeManager.refreshContainerSize(manager)
    }

    override fun onSizeInitialized(w: Int, h: Int) {
        // The measured size is stored on the manager before SizeManager is asked to update the
        // container size.
        manager.containerSize = Size(w, h)
        SizeManager.updateContainerSize(manager)
    }
}
