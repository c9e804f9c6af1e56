/*
 * Moves an MRAID ad between its default and expanded states. expand first ends any active resize,
 * then on the UI thread sets the ad container to wrap its content, turns on the close region and
 * orientation handling, registers the container under the ad key and starts the modal activity.
 * close stops the ad view's viewability thread, and collapse then restores the default state on
 * the UI thread, turns the close region off, resets orientation and closes the ad. The MRAID state
 * is kept on both the ad view and the manager, and the two are always set together.
 */
package com.zendelia.visx.sdk.mraid

import android.view.ViewGroup
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.modal.VisxExpandAdModalActivity
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.close.CloseHandler
import com.zendelia.visx.sdk.mraid.properties.MraidProperties

/**
 * Handles MRAID expand and collapse of the ad container; the expanded ad is shown in [VisxExpandAdModalActivity]
 */
internal object ExpandHandler {

    private val tag = ExpandHandler::class.java.simpleName

    /**
     * An active resize is closed first so the ad is not resized and expanded at the same time; the
     * view work is posted to the UI thread and is skipped if the manager has no activity.
     */
    fun expand(manager: VisxAdSDKManager, webView: VisxAdView?, resizeHandler: ResizeHandler?) {
        if (resizeHandler != null && resizeHandler.isResizeActive) {
            resizeHandler.closeResize()
        }

        manager.getActivity()?.runOnUiThread{expandView(manager, webView)}
    }

    fun collapse(manager: VisxAdSDKManager) {

        //set current ad state to Default
        manager.visxAdView?.setState(MraidProperties.State.DEFAULT)

        // The manager's copy of the state is set separately from the view's because other code,
        // such as BrowserHandler.openUrl, reads manager.mraidState.
        manager.mraidState = MraidProperties.State.DEFAULT

        CloseHandler.setCloseRegionActive(manager, false)
        manager.orientationPropertyHandler?.resetState()

        manager.closeAd()
    }

    internal fun logExpandError(manager: VisxAdSDKManager, message: String) {
        VISXLog.log(LogType.REMOTE_LOGGING, tag, "MraidExpandFailed Error: $message", VisxLogLevel.NOTICE, "initExpand", manager)
    }

    /**
     * The viewability thread is asked to stop, interrupted, and then cleared so that a later close
     * does not touch it again; collapse runs only if the manager has an activity.
     */
    fun close(manager: VisxAdSDKManager) {
        if (manager.visxAdView != null) {
            if (manager.visxAdView?.viewableThread != null && manager.visxAdView?.viewableThread!!.isAlive) {
                manager.visxAdView?.viewableThread?.stopRequested = true
                manager.visxAdView?.viewableThread?.interrupt()
                manager.visxAdView?.viewableThread = null
            }
            manager.getActivity()?.runOnUiThread{collapse(manager)}

        } else {
            logExpandError(manager, "VisxAdSDKManager and/or VisxAdView are null")
        }
    }

    private fun expandView(manager: VisxAdSDKManager, webView: VisxAdView?) {

        // Both the container and the web view must exist; otherwise an error is logged and the
        // MRAID state stays unchanged.
        if (manager.adContainer != null && webView != null) {
            manager.adContainer?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            manager.adContainer?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            manager.adContainer?.bringToFront()

            webView.setClickable(true)
            webView.setLongClickable(true)

            // The applied flag marks the orientation as applied; collapse later calls resetState
            // on the same handler.
            manager.orientationPropertyHandler?.applyOrientation()
            manager.orientationPropertyHandler?.applied = true

            CloseHandler.setCloseRegionActive(manager, true)

            webView.setState(MraidProperties.State.EXPANDED)
            manager.mraidState = MraidProperties.State.EXPANDED

            // The container is stored in the shared map under the ad key, and the modal activity
            // started next receives that same key.
            VisxAdSDKManager.expandedAdContainers[manager.adKey] = manager.adContainer

            VisxExpandAdModalActivity.start(manager.context, manager.adKey)

            // Showing the ad in a separate activity is reported to both trackers as leaving the
            // application.
            manager.getActionTracker().onAdLeftApplication()
            manager.trackWrapper.onAdLeftApplication()
            VISXLog.log(LogType.REMOTE_LOGGING, tag, "MraidExpandSuccess", VisxLogLevel.DEBUG, "initExpand",manager)
        } else {
            logExpandError(manager, "VisxAdContainer and/or VisxAdView are null")
        }

    }
}
