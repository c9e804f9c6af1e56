/*
 * Handles an ad's request to set a placement effect. It checks the four size strings and tests
 * them against the bridge's maximum sizes. If they pass, it applies the effect and prepares the
 * understitial, sticky or default layout, then fires a success event to the ad. The last accepted
 * viewport size and effect live in this singleton across calls. Tracker size-change callbacks fire
 * only when the size differs from that last size. Calling reset() when a new creative starts makes
 * its first accepted size count as a change.
 */
package com.zendelia.visx.sdk.javascriptbridge

import android.util.Log

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.effect.Effect
import com.zendelia.visx.sdk.adview.effect.ManualUnderstitialHandler
import com.zendelia.visx.sdk.adview.effect.ManualUnderstitialUpdateTask
import com.zendelia.visx.sdk.adview.effect.StickyHandler
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.util.Convert
import com.zendelia.visx.sdk.util.display.ReDraw

import java.util.Timer

object VisxBridgeHandler {
    /**
     * Used as the tag for the local error log and the remote max-size notice.
     */
    internal val logTag = VisxBridgeHandler::class.java.simpleName

    /**
     * A value of -1 means no size has been seen yet, so the first accepted call with any other
     * width counts as a size change.
     */
    internal var lastViewportWidth = -1

    internal var lastViewportHeight = -1

    /**
     * Read only when an accepted call repeats the previous size. It decides between updating this
     * value and warning the ad about a repeat.
     */
    private var lastEffect = "none"

    /** The last size and effect belong to one placement: a new creative starts from none. */
    fun reset() {
        lastViewportWidth = -1
        lastViewportHeight = -1
        lastEffect = "none"
    }

    /**
     * All four sizes are decimal strings from the ad script. The ad learns the outcome through
     * success, warning or error calls on the ad view, or gets no event when the max-size check
     * fails.
     */
    fun setPlacementEffect(manager: VisxAdSDKManager, effect: String, webViewWidth: String, webViewHeight: String, viewportWidth: String, viewportHeight: String) {
        Effect.validateSetPlacementEffect(manager)

        // The script is told which effect to initialize before any size checks run.
        manager.visxAdView?.runJavascript("mraid.initPlacementEffect('$effect');")

        // Each string must be an optional minus sign followed by digits. For example, "320" and
        // "-5" pass, while "" and "320px" fail and lead to the error branch.
        if (webViewWidth.isNotEmpty() && webViewWidth.matches("-?[0-9]\\d*|0".toRegex()) &&
            webViewHeight.isNotEmpty() && webViewHeight.matches("-?[0-9]\\d*|0".toRegex()) &&
            viewportWidth.isNotEmpty() && viewportWidth.matches("-?[0-9]\\d*|0".toRegex()) &&
            viewportHeight.isNotEmpty() && viewportHeight.matches("-?[0-9]\\d*|0".toRegex())
        ) {
            // These values are stored on the manager before the max-size check, so they stay set
            // even when the effect is rejected.
            manager.viewportHeight = Convert.toInt(viewportHeight)
            manager.viewportWidth = Convert.toInt(viewportWidth)

            // Height and width both come from the web view.
            val systemViewHeight = Convert.toInt(webViewHeight)
            val systemViewWidth = Convert.toInt(webViewWidth)

            // Rejected when either the height or the width exceeds the allowed maximum
            if ((manager.viewportHeight <= manager.javaScriptBridge.getMaxHeight() &&
                        systemViewHeight <= manager.javaScriptBridge.getMaxHeight()) &&
                (manager.viewportWidth <= manager.javaScriptBridge.getMaxWidth() &&
                        systemViewWidth <= manager.javaScriptBridge.getMaxWidth())
            ) {
                manager.applyEffect(effect)

                // Three spellings are all accepted as an understitial effect.
                if (effect == "understitial" || effect == "understitial-mini" || effect == "understitialMini") {
                    // For understitial, the manager's viewport takes the web view's size instead
                    // of the viewport size the ad sent.
                    manager.viewportWidth = systemViewWidth
                    manager.viewportHeight = systemViewHeight

                    ReDraw.redraw(manager, true, false)

                    // With an anchor view, the anchor update drives the effect. Without one, a
                    // manual handler is used, but only for the mini variant.
                    if (manager.anchorView != null && manager.visxAdViewContainer != null) {
                        manager.updateAnchorView()
                    } else if (manager.visxAdViewContainer != null) {
                        VISXLog.logDebug(
                            VisxAdSDKManager.TAG,
                            "setUniversalAd() -> anchorView is null, initializing Manual Understitial Effect"
                        )

                        if (manager.currentEffect == "understitial-mini") {
                            if (manager.currentEffect == "understitial-mini") {
                                // The handler is created once per manager and is reused by later
                                // calls.
                                if (manager.manualUnderstitialHandler == null) {
                                    manager.manualUnderstitialHandler = ManualUnderstitialHandler()
                                }
                                manager.manualUnderstitialHandler?.let { handler ->
                                    handler.initialize(manager)

                                    if (manager.visxAdViewContainer != null && manager.visxAdView != null) {
                                        VISXLog.log(
                                            LogType.REMOTE_LOGGING,
                                            ManualUnderstitialHandler.TAG,
                                            "UnderstitialEffectSuccess",
                                            VisxLogLevel.DEBUG,
                                            "updateView",
                                            manager
                                        )

                                        // The timer is created lazily and reused, so each
                                        // successful call adds another task to the same timer.
                                        if (handler.timer == null) {
                                            handler.timer = Timer()
                                        }

                                        try {
                                            // The task starts at once and repeats every 16 ms,
                                            // about 62 times a second. scheduleAtFixedRate throws
                                            // IllegalStateException once this Timer has been
                                            // cancelled, and such a failure is only logged.
                                            handler.timer?.scheduleAtFixedRate(
                                                ManualUnderstitialUpdateTask(handler, manager),
                                                0,
                                                16 // each frame should take 1000/60 milliseconds.
                                            )
                                        } catch (e: Exception) {
                                            VISXLog.logError("Timer exception: ${e.stackTrace}")
                                        }
                                    } else {
                                        VISXLog.log(
                                            LogType.REMOTE_LOGGING,
                                            ManualUnderstitialHandler.TAG,
                                            "UnderstitialEffectFailed : VisxAdViewContainer and/or VisxAdView is null",
                                            VisxLogLevel.NOTICE,
                                            "updateView",
                                            manager
                                        )
                                    }
                                }
                            }
                        } else {
                            // A non-mini understitial without an anchor view stops any manual
                            // update task that is still running.
                            manager.manualUnderstitialHandler?.timer?.cancel()
                        }
                    } else {
                        Log.e(VisxAdSDKManager.TAG, "setUniversalAd() -> visxAdViewContainer is null")
                    }
                } else if (effect == "sticky") {
                    // Like the understitial handler, the sticky handler is kept on the manager and
                    // reused.
                    if (manager.stickyHandler == null) {
                        manager.stickyHandler = StickyHandler(manager)
                    }

                    manager.stickyHandler?.initInlineToSticky()
                } else {
                    manager.viewportWidth = systemViewWidth
                    manager.viewportHeight = systemViewHeight

                    manager.viewportWidth = Convert.toInt(viewportWidth)
                    manager.viewportHeight = Convert.toInt(viewportHeight)

                    // Default effects redraw with the viewport size that the ad reported.
                    ReDraw.redraw(manager, false, true)

                    // When the bridge is active, the ad view is moved back to the top of its
                    // container.
                    if (manager.javaScriptBridge.isActive()) {
                        val adView = manager.visxAdView
                        if (adView != null) {
                            adView.y = 0f
                        } else {
                            Log.e("VISX_SDK --->", "Reset Ad Position - visxAdView is NULL")
                        }
                    } else {
                        Log.e("VISX_SDK --->",
                            "JavaScriptBridge is not active OR visxAdManager for mraid.resetAdPosition() is null")
                    }
                }

                // Example: after reset, a call with 320 by 50 differs from -1 and notifies both
                // trackers. A second call with 320 by 50 and a new effect only records that
                // effect. A third call with the same size and effect sends a warning.
                val width = Convert.toInt(viewportWidth)
                val height = Convert.toInt(viewportHeight)

                if (width != lastViewportWidth || height != lastViewportHeight) {
                    lastViewportWidth = width
                    lastViewportHeight = height

                    manager.getActionTracker().onAdSizeChanged(Convert.toInt(viewportWidth), Convert.toInt(viewportHeight))
                    manager.trackWrapper.onAdSizeChanged(Convert.toInt(viewportWidth), Convert.toInt(viewportHeight))
                } else {
                    if (effect != lastEffect) {
                        lastEffect = effect
                    } else {
                        // The warning does not stop the call, and the success event below is still
                        // fired.
                        manager.visxAdView?.reportWarning("Size and placement effect same as previous", "mraid.visxSetPlacementEffect()")
                    }
                }

                // Success is sent for every accepted size, including repeats.
                manager.visxAdView?.fireEvent("success", hashMapOf("action" to "visxSetPlacementEffect"))
            } else {
                // Reached when either dimension exceeds the bridge maximums; no success event
                // is fired to the ad.
                VISXLog.log(LogType.REMOTE_LOGGING, logTag, "VisxMaxSizeViolation", VisxLogLevel.NOTICE, "visxSetPlacementEffect", manager)
            }
        } else {
            // Reached when any of the four strings is empty or not a whole number. The ad receives
            // an error report instead of an event.
            Log.e(logTag, "visxSetPlacementEffect Some or all of the parameters have null value")
            manager.visxAdView?.reportError("Some parameter data is null", "visxSetPlacementEffect")
        }
    }
}
