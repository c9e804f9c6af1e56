/*
 * Polls a weakly held ad view about every 100 ms on its own thread. While the view is visible,
 * each poll updates a ViewabilityManager's exposure. Each poll also pushes a viewable flag to the
 * view when its on-screen state flips. The loop ends when the view is collected, when the thread
 * is interrupted, or when stopRequested is set. An interrupt while sleeping tells the ad, through
 * MRAID, that its exposure is zero. A runtime error is logged remotely and ends the thread.
 */
package com.zendelia.visx.sdk.adview

import android.graphics.Rect
import android.util.Log
import android.view.View
import com.quanorel.sdk.LogMessageBuilder
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.viewability.ViewabilityManager
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.lang.ref.WeakReference

/**
 * Checks the viewable state of an ad view. The ad view is polled every 100 millis and its
 * viewable state is updated when the ad has been scrolled in or out of the screen.
 */
class ViewableStateThread(
    view: VisxAdView, visxAdSDKManager: WeakReference<VisxAdSDKManager>
) : Thread() {
    private val viewRef: WeakReference<VisxAdView?>
    private val managerRef: WeakReference<VisxAdSDKManager>
    /**
     * Holds the last state sent to the view and starts false, so the first poll that finds the
     * view on screen sends setViewable(true).
     */
    private var lastViewable = false
    /**
     * Volatile, so a value set from another thread is seen at the loop's next check.
     */
    @Volatile
    internal var stopRequested = false
    internal val viewabilityManager: ViewabilityManager

    interface ViewableChangeListener {
        fun onViewableChange(isViewable: Boolean)
    }

    // Constructors ////////////////////////////////////////////////////////////////////////////////////////////////////
    init {
        this.viewRef = WeakReference<VisxAdView?>(view)
        this.managerRef = visxAdSDKManager
        this.viewabilityManager = ViewabilityManager()
    }

    // Helpers /////////////////////////////////////////////////////////////////////////////////////////////////////////
    override fun interrupt() {
        super.interrupt()
    }

    override fun run() {
        val r = Rect()
        while (!this.isInterrupted && !stopRequested) {
            // The view is referenced weakly, so once it has been garbage collected there is
            // nothing left to poll.
            if (viewRef.get() == null) {
                break
            }
            try {
                val adView: VisxAdView? = viewRef.get()
                // Exposure is only updated while the view is VISIBLE, but the on-screen check
                // below runs either way.
                if (adView != null && adView.visibility == View.VISIBLE) {
                    viewabilityManager.updateExposure(viewRef.get()!!)
                }

                // True when any part of the view is on screen; r is reused across polls. For
                // example, if the view scrolls fully off after being shown, false differs from
                // true, so setViewable(false) is sent once.
                val isViewable = viewRef.get()?.getGlobalVisibleRect(r)
                if (isViewable != lastViewable) {
                    lastViewable = isViewable!!
                    viewRef.get()?.setViewable(lastViewable)
                }
            } catch (e: RuntimeException) {
                VISXLog.logToDestinations(
                    LogType.CONSOLE_REMOTE_ERROR,
                    TAG,
                    LogMessageBuilder.newStringBuilder(TAG,
                        "TAG",
                        "ViewableStateViolation : ")
                        .append(Log.getStackTraceString(e)).toString(),
                    VisxLogLevel.WARNING,
                    "run",
                    managerRef.get()!!
                )
                // A runtime failure ends the thread for good; the loop does not continue.
                return
            }

            try {
                sleep(
                    100
                )
            } catch (e: InterruptedException) {
                // An interrupt during sleep is treated as a stop, and the ad is told its exposure
                // is zero before the loop exits.
                val manager: VisxAdSDKManager? = managerRef.get()
                if (manager != null) {
                    manager.visxAdView?.runJavascript("mraid.exposureChange(0, null, null);")
                    VISXLog.logToDestinations(LogType.CONSOLE, TAG,
                        LogMessageBuilder.newStringBuilder(TAG, "TAG", "ViewableStateViolation : ").append(Log.getStackTraceString(e)).toString(),
                        VisxLogLevel.DEBUG,
                        "run",
                        manager)
                }
                break
            }
        }
    }

    @Synchronized
    override fun start() {
        // Cleared before launch, so a flag set earlier does not end the new run at once.
        this.stopRequested = false
        super.start()
    }

    companion object {
        private val TAG: String = ViewableStateThread::class.java.getSimpleName()
    }
}
