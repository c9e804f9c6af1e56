/*
 * Exposes ad-creative callbacks to the JavaScript running in the ad's WebView through
 * @JavascriptInterface methods, and turns each call into work on the shared VisxAdSDKManager or on
 * one of the MRAID, effect and sticky handlers. Most entry points first check the active flag,
 * which destroy() clears, and return early with a log line once the bridge is switched off. Fields
 * kept between calls link setters to later actions: setResizeProperties must come before resize,
 * getMaxSize supplies the limits that visxSetPlacementDimension checks, setExpandProperties drives
 * close-button visibility, and setExitApplicationAlertData changes what openInBrowser does. Work
 * that touches views is posted with runOnUiThread, because JavaScript interface methods are not
 * called on the UI thread.
 */
package com.zendelia.visx.sdk.javascriptbridge

import android.content.Intent
import android.graphics.Point
import android.util.Log
import android.util.Size
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import com.quanorel.sdk.LogReporter
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.effect.CompanionHandler
import com.zendelia.visx.sdk.adview.effect.ReactiveScrollingHandler
import com.zendelia.visx.sdk.adview.effect.StickyHandler
import com.zendelia.visx.sdk.adview.modal.VisxLandingPageModal
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogEvent
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.BrowserHandler
import com.zendelia.visx.sdk.mraid.ExpandHandler
import com.zendelia.visx.sdk.mraid.PlayVideoHandler
import com.zendelia.visx.sdk.mraid.ResizeHandler
import com.zendelia.visx.sdk.mraid.UnloadHandler
import com.zendelia.visx.sdk.mraid.calendar.CalendarHandler
import com.zendelia.visx.sdk.mraid.close.CloseHandler
import com.zendelia.visx.sdk.mraid.nativefeature.NativeFeatureUtil
import com.zendelia.visx.sdk.mraid.orientation.OrientationHandler
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.mraid.storepicture.StorePictureHandler
import com.zendelia.visx.sdk.util.Convert
import com.zendelia.visx.sdk.util.CreativeSizeModifier
import com.zendelia.visx.sdk.util.JSONEnv
import com.zendelia.visx.sdk.util.LocationHelper
import com.zendelia.visx.sdk.util.display.DisplayUtil
import com.zendelia.visx.sdk.util.display.ReDraw
import com.zendelia.visx.sdk.util.display.SizeManager
import com.zendelia.visx.sdk.util.media.MediaVolumeHelper

/**
 * Holds one manager for its whole lifetime, and every handler created here is given that same
 * manager, so all bridge calls act on one placement.
 */
class JavaScriptBridge(private val manager: VisxAdSDKManager) : JavaScriptBridgeInterface {
    /**
     * Created lazily by the first valid setResizeProperties call and reused after that; while it
     * is null, resize() only logs and close() in the RESIZED state only warns.
     */
    private var resizeHandler: ResizeHandler? = null
    /**
     * Copies useCustomClose from the last setExpandProperties call; applyCloseButtonPosition hides
     * the close button while this is true.
     */
    private var customCloseEnabled = false
    /**
     * Last max size in dp computed by getMaxSize; it stays 0 until that method runs, so an earlier
     * visxSetPlacementDimension compares positive sizes against 0.
     */
    private var maxWidth = 0
    private var maxHeight = 0
    /**
     * When non-null, openInBrowser shows this alert instead of opening the URL directly;
     * setExitApplicationAlertData sets or clears it and deactivateAlertData clears it.
     */
    private var exitAlertData: EnhancedMraidProperties.AlertData? = null

    /**
     * Created on the first visxShowBrandedTakeoverSticky call from that call's html and size;
     * later calls reuse it and ignore new html, width and height. visxRefreshPlacement sets its
     * canShow back to true.
     */
    var companionHandler: CompanionHandler? = null

    /**
     * Gate checked by most entry points; destroy() sets it to false and nothing in this class sets
     * it back to true.
     */
    private var active = true
    /**
     * Filled by setLandingPageURLs; stays null until a non-empty string arrives, and an empty or
     * null string leaves the previous list in place.
     */
    private var landingPageUrls: List<String>? = null

    /**
     * Switches the bridge off, so later JavaScript calls that check active log and return instead
     * of acting on a torn-down placement.
     */
    fun destroy() {
        active = false
    }

    fun isActive(): Boolean = active

    fun getMaxWidth(): Int = maxWidth

    fun getMaxHeight(): Int = maxHeight

    fun getLandingPageURLs(): List<String>? = landingPageUrls

    /**
     * Closes according to the MRAID state: EXPANDED collapses through ExpandHandler, RESIZED
     * through the resize handler, DEFAULT pauses and then removes the ad through CloseHandler,
     * HIDDEN only warns the creative, and a state matching none of these closes nothing. Requires
     * visxAdView and containerWrapperView to be present.
     */
    @JavascriptInterface
    override fun close() {
        if (!active || manager.visxAdView == null || manager.containerWrapperView == null) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.close() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.close() are not valid"
            )

            return
        }

        // Copied into a local so the null check below smart-casts and the later call uses the same
        // instance even if the field is replaced meanwhile.
        val resizeHandler = resizeHandler
        if (manager.mraidState == MraidProperties.State.HIDDEN) {
            manager.visxAdView?.reportWarning("Ad already closed", "mraid.close()")
        } else {
            // Interstitial close events are sent before the state-specific close runs, and they
            // fire in every state except HIDDEN.
            if (manager.isInterstitial) {
                manager.getActionTracker().onInterstitialWillBeClosed()
                manager.trackWrapper.onInterstitialWillBeClosed()
                manager.trackWrapper.onAdClosed()
            }

            if (manager.mraidState == MraidProperties.State.EXPANDED) {
                ExpandHandler.close(manager)
            } else if (manager.mraidState == MraidProperties.State.RESIZED) {
                if (resizeHandler != null) {
                    resizeHandler.close()
                } else {
                    LogReporter.logWarning(VISXLog, "ResizeHandler is null", "msg", "VISX_SDK --->", "ResizeHandler is null")
                }
            } else if (manager.mraidState == MraidProperties.State.DEFAULT) {
                // In the DEFAULT state the ad is paused first and only then handed to
                // CloseHandler.closeAd.
                manager.pause()
                CloseHandler.closeAd(manager)
            }
        }

        // Reached on every path past the guard, including the HIDDEN warning path, so effects are
        // cleared even when nothing was closed.
        manager.clearEffects()
    }

    /**
     * Passes all ten event fields to CalendarHandler, with each null replaced by an empty string;
     * the handler instance is not kept, and nothing is returned to the creative.
     */
    @JavascriptInterface
    override fun createCalendarEvent(
        eventId: String?,
        description: String?,
        location: String?,
        summary: String?,
        start: String?,
        end: String?,
        status: String?,
        transparency: String?,
        recurrence: String?,
        reminder: String?
    ) {
        if (!active || manager.visxAdView == null) {
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                logTag,
                "MraidCreateCalenderFailed : JavaScriptBridge is not active OR some or all properties for mraid.createCalendarEvent() are not valid",
                VisxLogLevel.INFO, "createCalendarEvent", manager
            )
            return
        }

        // Create the Calendar event
        CalendarHandler(
            manager,
            eventId ?: "",
            description ?: "",
            location ?: "",
            summary ?: "",
            start ?: "",
            end ?: "",
            status ?: "",
            transparency ?: "",
            recurrence ?: "",
            reminder ?: ""
        )
    }

    /**
     * After this, openInBrowser opens URLs directly until setExitApplicationAlertData turns an
     * alert on again.
     */
    fun deactivateAlertData() {
        exitAlertData = null
    }


    /**
     * Rejects universal, interstitial and sticky ads, checked in that order, each with a remote
     * log entry and a warning to the creative. Otherwise it expands from any state other than
     * EXPANDED and HIDDEN, clearing effects first so no placement effect stays active on the
     * expanded view.
     */
    @JavascriptInterface
    override fun expand() {
        if (!active) {
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                logTag,
                "MraidExpandFailed Error: JavaScriptBridge is not active",
                VisxLogLevel.NOTICE, "expand", manager
            )

            return
        }
        val adView = manager.visxAdView
        // The current resize handler, possibly null, is handed to ExpandHandler together with the
        // ad view.
        val resizeHandler = resizeHandler

        if (manager.isUniversal()) {
            ExpandHandler.logExpandError(manager, "Cannot expand due to Ad is universal")

            adView?.reportWarning(
                "Expand is not supported for " + "Universal Creative",
                "mraid.expand()"
            )
        } else if (manager.isInterstitial) {
            ExpandHandler.logExpandError(manager, "Cannot expand due to Ad is interstitial")

            adView?.reportWarning(
                "Expand is not supported for " + "Interstitial Creative",
                "mraid.expand()"
            )
        } else if (manager.isSticky) {
            ExpandHandler.logExpandError(manager, "Cannot expand due to Ad is sticky")

            adView?.reportWarning("Expand is not supported for " + "Sticky creative", "mraid.expand()")
        } else if ((manager.mraidState != MraidProperties.State.EXPANDED) &&
            (manager.mraidState != MraidProperties.State.HIDDEN)
        ) {
            manager.clearEffects()
            ExpandHandler.expand(manager, adView, resizeHandler)
        } else {
            ExpandHandler.logExpandError(
                manager,
                "Cannot expand due to: Ad is already expanded or ad is closed"
            )
        }

    }

    /**
     * While active, returns its argument unchanged; once inactive it returns an empty string
     * instead.
     */
    @JavascriptInterface
    override fun getAbsoluteScreenSize(absoluteScreenSize: String?): String? {
        if (!active) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.getAbsoluteScreenSize() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.getAbsoluteScreenSize() are not valid"
            )

            return ""
        }

        return absoluteScreenSize
    }

    /**
     * Builds a small JSON object from OrientationHandler's orientation string for the current
     * context, for example an orientation value plus "locked": false; inactive bridges return an
     * empty string.
     */
    @JavascriptInterface
    fun getCurrentAppOrientation(): String {
        if (!active) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR visxAdManager for mraid.getCurrentAppOrientation() is null",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.getCurrentAppOrientation() is null"
            )

            return ""
        }

        val orientation = OrientationHandler.getOrientationString(manager.getContext())
        // "locked" is always reported as false.
        return "{\"orientation\":\"$orientation\", \"locked\": false}"
    }

    /**
     * Returns a JSON string with x and y from DisplayUtil.getAdPosition and width and height from
     * the ad view container converted from px to dp. Requires visxAdView and adViewContainer;
     * otherwise it returns an empty string.
     */
    @JavascriptInterface
    override fun getCurrentPosition(): String {
        if (!active || manager.visxAdView == null || manager.adViewContainer == null) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.getCurrentPosition() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.getCurrentPosition() are not valid"
            )

            return ""
        }

        // getAdPosition is called once for each coordinate, so x and y come from two separate
        // reads.
        val left = DisplayUtil.getAdPosition(manager).x
        val top = DisplayUtil.getAdPosition(manager).y
        // Reset the reported exposure of the viewability manager
        manager.visxAdView?.viewableThread?.viewabilityManager?.reportedExposure = -1.0

        // A container that has become null after the guard falls back to 0 here instead of
        // throwing.
        val wNew = manager.adViewContainer?.width ?: 0
        val hNew = manager.adViewContainer?.height ?: 0
        val size = Size(
            DisplayUtil.pxToDp(wNew, manager.getContext()),
            DisplayUtil.pxToDp(hNew, manager.getContext())
        )

        // Reset the reported exposure of the viewability manager
        manager.visxAdView?.viewableThread?.viewabilityManager?.reportedExposure = -1.0

        val size2 = Size(
            DisplayUtil.pxToDp(manager.adViewContainer?.width ?: 0, manager.getContext()),
            DisplayUtil.pxToDp(manager.adViewContainer?.height ?: 0, manager.getContext())
        )

        // Width is taken from the first size and height from the second; both are read from the
        // same container. Example output: "{ "x" : 0 , "y" : 120 , "width" : 360 , "height" : 100
        // }".
        return "{ \"x\" : " + left + " , \"y\" : " + top + " , \"width\" : " + size.width + " , \"height\" : " + size2.height + " }"
    }

    /**
     * Returns JSON with latitude, longitude, provider, accuracy and age of the last fix, with
     * ipservice fixed at -1, only when LocationHelper reports a location and neither coordinate
     * equals -999.9. Otherwise it returns the string -1, and an inactive bridge returns an empty
     * string.
     */
    @JavascriptInterface
    fun getLocation(): String {
        if (!active) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active for mraid.getLocation()",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active for mraid.getLocation()"
            )

            return ""
        }

        // Both coordinates are checked separately, so a valid latitude with a longitude of -999.9
        // still yields "-1".
        if ((LocationHelper.locationAvailable) && (LocationHelper.latitude != -999.9) && (LocationHelper.longitude != -999.9)) {
            return "{\"lat\":" + LocationHelper.latitude +
                    ", \"lon\": " + LocationHelper.longitude +
                    ", \"type\": \"" + LocationHelper.provider + "\"" +
                    ", \"accuracy\": " + LocationHelper.accuracy +
                    ", \"lastfix\": " + LocationHelper.ageSeconds +
                    ", \"ipservice\": -1}"
        }
        return "-1"
    }

    /**
     * Computes the largest size the creative may use, in dp, and stores it in maxWidth and
     * maxHeight as a side effect. visxSetPlacementDimension later compares against those fields,
     * so the creative is expected to call this first.
     */
    @JavascriptInterface
    override fun getMaxSize(): String {
        if (!active
        ) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.getMaxSize() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.getMaxSize() are not valid"
            )

            return ""
        }

        // API-size branch: sets the manager's current size to the API size, resizes the container
        // to match, and records API_RAW as actualSizeModifier in the placement section of the JSON
        // environment.
        if (manager.useApiSize) {
            //use passed in sizes
            manager.currentWidth = manager.apiWidth
            manager.currentHeight = manager.apiHeight
            SizeManager.updateContainerSize(manager)

            // Only the reported max size is converted to dp; currentWidth and currentHeight above
            // keep the raw API values.
            maxWidth = DisplayUtil.pxToDp(manager.apiWidth, manager.getContext())
            maxHeight = DisplayUtil.pxToDp(manager.apiHeight, manager.getContext())

            manager.jsonEnv.put(
                JSONEnv.Category.PLACEMENT,
                "actualSizeModifier",
                CreativeSizeModifier.API_RAW.name
            )

            return "{\"width\":$maxWidth, \"height\": $maxHeight}"
        } else {
            // Otherwise measures the available ad size through DisplayUtil.getAdSize and converts
            // it to dp.
            val size = DisplayUtil.getAdSize(manager)
            maxWidth = DisplayUtil.pxToDp(size.width, manager.getContext())
            // A maxHeightOverride other than -1 replaces the measured height and is used as given,
            // without px-to-dp conversion; example: override 250 gives "height": 250 whatever the
            // screen measures.
            maxHeight =
                if (manager.maxHeightOverride != -1) manager.maxHeightOverride else DisplayUtil.pxToDp(
                    size.height,
                    manager.getContext()
                )

            return "{\"width\":$maxWidth, \"height\": $maxHeight}"
        }
    }


    /**
     * Reports the full display size in dp using Display.getRealSize, which includes areas used by
     * system bars. Needs an activity; without one it returns an empty string.
     */
    @JavascriptInterface
    override fun getScreenSize(): String {
        if (!active || manager.getActivity() == null) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.getScreenSize() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.getScreenSize() are not valid"
            )

            return ""
        }

        // getActivity() was checked for null in the guard above before this non-null assertion.
        val display = DisplayUtil.getDisplay(manager.getActivity()!!)
        val screenSize = Point()

        // If no Display is returned, the point keeps its initial 0,0 and those zeros are what get
        // converted and reported.
        display?.getRealSize(screenSize)

        screenSize.x = DisplayUtil.pxToDp(screenSize.x, manager.getContext())
        screenSize.y = DisplayUtil.pxToDp(screenSize.y, manager.getContext())

        return "{\"width\":" + screenSize.x + ", \"height\": " + screenSize.y + "}"
    }

    /**
     * Pushes the current device volume into the creative by running mraid.audioVolumeChange with
     * the value from MediaVolumeHelper as its argument. Needs the ad view, which supplies both the
     * context and the JavaScript target.
     */
    @JavascriptInterface
    fun initAudioVolumeChange() {
        val adView = manager.visxAdView
        if (!active || adView == null) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active for mraid.initAudioVolumeChangeEvent()",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active for mraid.initAudioVolumeChangeEvent()"
            )

            return
        }

        val context = adView.context
        adView.runJavascript("mraid.audioVolumeChange(" + MediaVolumeHelper.getDeviceVolume(context, manager) + ");")
    }

    /**
     * Writes the creative's message to the local log with a fixed prefix; nothing is sent back to
     * the page.
     */
    @JavascriptInterface
    fun logMessage(str: String?) {
        if (active) {
            VISXLog.log(logTag, "MORLANQ = $str")
        } else {
            VISXLog.log(logTag, "JavaScriptBridge is not active for mraid.logMessage()")
        }
    }

    /**
     * Same as openInBrowser while active, so the same click tracking and exit-alert handling
     * apply.
     */
    @JavascriptInterface
    fun open(url: String?) {
        if (active) {
            openInBrowser(url)
        } else {
            VISXLog.log(
                LogType.CONSOLE_REMOTE_LOGGING,
                logTag,
                "MraidOpenFailed  Additional info:  JavaScriptBridge is not active",
                VisxLogLevel.DEBUG, "open()", manager
            )
        }
    }

    @JavascriptInterface
    override fun openInAppView(mUri: String?) {
        var uri = mUri ?: ""
        if (!active || uri.isEmpty()) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.openInAppView() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.openInAppView() are not valid"
            )

            return
        }
        // Click events fire before the scheme check, so a URL rejected below is still counted as a
        // click.
        manager.getActionTracker().onAdClicked()
        manager.trackWrapper.onAdClicked()


        if (manager.isInterstitial) {
            manager.getActionTracker().onInterstitialWillBeClosed()
            manager.trackWrapper.onInterstitialWillBeClosed()
            notifyClosePlacement(manager)
        }

        // Any other scheme ends the call here, after the click and interstitial events above have
        // already fired.
        if (!uri.startsWith("https://") && !uri.startsWith("//")) {
            val logStatement = "Provided url does not start with https:// or // -> $uri"
            VISXLog.log(logStatement)

            return
        } else if (uri.startsWith("//")) {
            uri = "https:$uri"
        }
        val context = manager.getContext()

        try {
            val intent = Intent(context, VisxLandingPageModal::class.java)
            intent.putExtra("url_key", uri)
            // The close callback lives on the modal class itself, so the manager of the latest
            // opener is the one that receives onLandingPageClosed.
            VisxLandingPageModal.onClosed = Runnable {
                manager.getActionTracker().onLandingPageClosed()
                manager.trackWrapper.onLandingPageClosed()
            }
            // FLAG_ACTIVITY_NEW_TASK is needed for startActivity when the context is not an
            // Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            Log.d(
                "VISX_SDK --->",
                "VisxLandingPageModal start failed. ",
                e
            )
        }

        manager.getActionTracker().onLandingPageOpened(false)
        manager.trackWrapper.onLandingPageOpened(false)

        val activity = manager.getActivity()
        // Collapses the container wrapper to 0x0 on the UI thread once the modal has been started.
        activity?.runOnUiThread(Runnable { this.resetWrapperSize() })
    }

    /**
     * Counts a click and an ad-closed event, then either shows the configured exit alert or opens
     * the URL through BrowserHandler. A null or empty URL returns before any tracking.
     */
    @JavascriptInterface
    override fun openInBrowser(mUri: String?) {
        if (!active || mUri.isNullOrEmpty()) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.openInBrowser() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.openInBrowser() are not valid"
            )

            return
        }

        // Read once, so a concurrent deactivateAlertData cannot switch behaviour between the null
        // check and the call.
        val targetableAlert = exitAlertData
        val uri = mUri

        manager.getActionTracker().onAdClicked()
        manager.trackWrapper.onAdClicked()
        manager.trackWrapper.onAdClosed()

        if (targetableAlert != null) {
            BrowserHandler.showAlert(manager, targetableAlert, uri, true)
        } else {
            BrowserHandler.openUrl(manager, uri, true)
        }
    }

    /**
     * Passes the URI, possibly null, to PlayVideoHandler; an inactive bridge only logs remotely.
     */
    @JavascriptInterface
    override fun playVideo(uri: String?) {
        if (active) {
            PlayVideoHandler.playVideo(manager, uri)
        } else {
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                logTag,
                "MraidPlayVideoFailed : JavaScriptBridge is not active OR visxAdManager for mraid.playVideo() is null",
                VisxLogLevel.INFO, "playVideo", manager
            )
        }
    }

    /**
     * Rejected with one shared message when the bridge is inactive or the ad is interstitial,
     * universal or sticky, so an inactive bridge logs the same text as an unsupported format.
     * Otherwise it needs a resize handler created by setResizeProperties.
     */
    @JavascriptInterface
    override fun resize() {
        if (!active || manager.isInterstitial || manager.isUniversal() || manager.isSticky) {
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                logTag,
                "MraidResizeFailed Error: Resize is not possible, Ad is Interstitial, Universal or Sticky",
                VisxLogLevel.NOTICE, "resize", manager
            )
            if (manager.visxAdView != null) {
                manager.visxAdView?.reportWarning(
                    "Resize is not possible, Ad is Interstitial, Universal or Sticky",
                    "mraid.resize()"
                )
            }

            return
        }
        if (resizeHandler != null) {
            resizeHandler?.resize()
        } else {
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                logTag,
                "${VisxLogEvent.MRAID_RESIZE_FAILED.message} Error: ResizeHandler not initialized. First use mraid.setResizeProperties, then call mraid.resize()",
                VisxLogLevel.NOTICE, "resize", manager
            )
        }
    }

    /**
     * Needs an activity, whose runOnUiThread is used to reapply the close region's anchor, density
     * and button visibility.
     */
    @JavascriptInterface
    override fun setCloseButtonPosition(position: String?) {
        if (!active || manager.getActivity() == null) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.setCloseButtonPosition() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.setCloseButtonPosition() are not valid"
            )

            return
        }

        val activity = manager.getActivity()
        activity?.runOnUiThread(Runnable { this.applyCloseButtonPosition() })
    }

    /**
     * The parameter named active shadows the field, which is why the guard reads this.active.
     */
    @JavascriptInterface
    override fun setExitApplicationAlertData(
        active: String?,
        title: String?,
        text: String?,
        cancel: String?,
        ok: String?
    ) {
        if (!this.active) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR visxAdManager for mraid.setExitApplicationAlertData() is not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.setExitApplicationAlertData() is not valid"
            )

            return
        }

        // Only "true" or "1" turn the alert on; any other value, including null, clears it. Note
        // that ok is passed before cancel, following AlertData's constructor order rather than
        // this method's parameter order.
        exitAlertData = if (active != null && (active == "true" || active == "1")) {
            EnhancedMraidProperties.AlertData(
                title ?: "",
                text ?: "",
                ok ?: "",
                cancel ?: ""
            )
        } else null
    }

    /**
     * Stores new expand properties on the manager and updates customCloseEnabled; width and height
     * go through Convert.toInt.
     */
    @JavascriptInterface
    override fun setExpandProperties(width: String?, height: String?, useCustomClose: String?) {
        if (!active) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.setExpandProperties() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.setExpandProperties() are not valid"
            )

            return
        }

        val wNew = Convert.toInt(width)
        val hNew = Convert.toInt(height)

        // Custom close is true only for "true" or "1"; for example "yes" or null gives false.
        val closeButtonVisibility = (useCustomClose != null) &&
                ((useCustomClose == "true") || (useCustomClose == "1"))

        manager.expandProperties = MraidProperties.ExpandProperties(wNew, hNew, closeButtonVisibility)
        // Read back from the stored properties so that the field matches what was actually saved
        // on the manager.
        customCloseEnabled = manager.expandProperties?.useCustomClose ?: false

        // A missing or empty flag is logged remotely, but the properties have already been stored
        // with custom close off.
        if (useCustomClose == null || useCustomClose.isEmpty()) {
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                logTag,
                "MraidCustomCloseFailed",
                VisxLogLevel.DEBUG, "setExpandProperties", manager
            )
        }
    }

    /**
     * Splits a pipe-separated list of landing page URLs; for example "a|b" yields [a, b]. Empty or
     * null input, or an inactive bridge, leaves the stored list unchanged.
     */
    @JavascriptInterface
    fun setLandingPageURLs(urls: String?) {
        if (!active || (urls == null || urls.isEmpty())) {
            return
        }

        landingPageUrls = listOf(*Regex("\\|").split(urls, 0).toTypedArray())
    }


    /**
     * Updates the manager's orientation property handler; without a handler the call only logs.
     */
    @JavascriptInterface
    override fun setOrientationProperties(allowOrientationChange: String?, forceOrientation: String?) {
        if (!active || manager.orientationPropertyHandler == null) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.setOrientationProperties() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.setOrientationProperties() are not valid"
            )

            return
        }

        // True only for "true" or "1" in allowOrientationChange; any other value, including null,
        // gives false.
        val locked: Boolean =

            (allowOrientationChange != null) &&
                    ((allowOrientationChange == "true") || (allowOrientationChange == "1"))

        val properties = manager.orientationPropertyHandler
        properties?.locked = locked
        // The forced orientation is stored exactly as received, null included.
        properties?.forcedOrientation = forceOrientation
        // Applied at once only when the handler's applied flag is set; otherwise the values wait
        // until it applies them.
        if (properties?.applied == true) {
            properties.applyOrientation()
        }
    }

    /**
     * Single-argument form: forwards to the four-argument overload with null message and labels.
     */
    @JavascriptInterface
    override fun storePicture(url: String?) {
        if (active) {
            storePicture(url, null, null, null)
        } else {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active for mraid.storePicture()",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active for mraid.storePicture()"
            )
        }
    }

    /**
     * Hands the placement to UnloadHandler while active; otherwise it only logs a warning.
     */
    @JavascriptInterface
    fun unload() {
        if (active) {
            UnloadHandler.unload(manager)
        } else {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR visxAdManager for mraid.unload() is null",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.unload() is null"
            )
        }
    }

    /**
     * While active, reports an error to the creative; customCloseEnabled stays as
     * setExpandProperties left it.
     */
    @JavascriptInterface
    override fun useCustomClose() {
        if (!active) {
            return
        }

        manager.visxAdView?.reportError("useCustomClose() is not supported by VIS.X SDK", "useCustomClose")
    }

    /**
     * The deprecation warning is reported to the creative before the active check, so it is sent
     * even when the bridge is inactive.
     */
    @Deprecated("visxClearPlacement is deprecated. Use unload()", ReplaceWith("unload()"))
    @JavascriptInterface
    fun visxClearPlacement() {
        manager.visxAdView?.reportWarning(
            "visxClearPlacement is deprecated use mraid.unload()",
            "mraid.visxClearPlacement()"
        )

        if (active) {
            // unload() checks active again on its own.
            unload()
        } else {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxClearPlacement() is null",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxClearPlacement() is null"
            )
        }
    }

    /**
     * The deprecation warning goes out whether or not the bridge is active; close() then repeats
     * its own checks.
     */
    @Deprecated("visxClosePlacement is deprecated. Use close()", ReplaceWith("close()"))
    @JavascriptInterface
    fun visxClosePlacement() {
        manager.visxAdView?.reportWarning(
            "visxClosePlacement is deprecated use mraid.close()",
            "mraid.visxClosePlacement()"
        )

        if (active) {
            close()
        } else {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxClosePlacement() is null",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxClosePlacement() is null"
            )
        }
    }

    /**
     * No active check: closes the sticky handler whenever one exists.
     */
    @JavascriptInterface
    fun visxCloseSticky() {
        if (manager.stickyHandler != null) {
            manager.stickyHandler?.close()
        }
    }

    /**
     * Starts reactive scrolling for this manager through ReactiveScrollingHandler.
     */
    @JavascriptInterface
    fun visxEnableOnScrollEvent() {
        //guard
        if (!active) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.visxEnableOnScrollEvent() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.visxEnableOnScrollEvent() are not valid"
            )

            return
        }

        ReactiveScrollingHandler.initReactiveScrolling(manager)
    }

    /**
     * Hides the branded takeover companion in the given direction; the animation argument is not
     * forwarded.
     */
    @JavascriptInterface
    fun visxHideBrandedTakeoverSticky(animation: String?, direction: String?) {
        if (!active) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active for mraid.visxHideBrandedTakeoverSticky()",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active for mraid.visxHideBrandedTakeoverSticky()"
            )

            return
        }

        // Allowed only for non-interstitial, non-sticky ads in a state other than RESIZED,
        // EXPANDED or HIDDEN; the same rule applies in visxShowBrandedTakeoverSticky.
        if (manager.mraidState == MraidProperties.State.RESIZED ||
            manager.mraidState == MraidProperties.State.EXPANDED ||
            manager.mraidState == MraidProperties.State.HIDDEN ||
            manager.isInterstitial ||
            manager.isSticky
        )
            return

        // Does nothing if no companion was ever created or its canShow flag is false; a null
        // direction becomes an empty string.
        if ((companionHandler != null && companionHandler?.canShow == true)) {
            companionHandler?.hideWithAnimation(direction ?: "")
        }
    }

    /**
     * Reports viewability to the action tracker only; no trackWrapper event is sent here.
     */
    @JavascriptInterface
    fun visxOnAdViewable() {
        if (active) {
            manager.getActionTracker().onAdViewable()
        } else {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active for mraid.visxOnAdViewable()",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active for mraid.visxOnAdViewable()"
            )
        }
    }

    /**
     * Resets and reloads the placement when not in mediation. Order: clear effects, close the
     * sticky view if the current effect is sticky, restore the initial size and report it, set the
     * effect to "none", reload, then allow the companion to show again.
     */
    @JavascriptInterface
    fun visxRefreshPlacement() {
        if (active) {
            if (!manager.isMediation) {
                manager.clearEffects()
                if (manager.stickyHandler != null) {
                    var currentSticky = manager.currentEffect


                    // An empty effect name is treated like "none", so the sticky view is left open
                    // unless the effect is exactly "sticky".
                    if (currentSticky.isEmpty()) {
                        currentSticky = "none"
                    }

                    if (currentSticky == "sticky") {
                        manager.stickyHandler?.close()
                    }
                }
                // The initial size is restored before reload so the reloaded creative starts from
                // the original dimensions.
                manager.currentWidth = manager.initialWidth
                manager.currentHeight = manager.initialHeight
                manager.getActionTracker().onAdSizeChanged(manager.initialWidth, manager.initialHeight)
                manager.applyEffect("none")

                manager.reload()

                if (companionHandler != null) {
                    companionHandler?.canShow = true
                }
            } else {
                LogReporter.logWarning(
                    VISXLog,
                    "visxRefreshPlacement not supported in mediation",
                    "msg",
                    "VISX_SDK --->",
                    "visxRefreshPlacement not supported in mediation"
                )

                // In mediation, nothing is reset; the creative only receives a warning.
                manager.visxAdView?.reportWarning(
                    "visxRefreshPlacement not supported in mediation",
                    "mraid.visxRefreshPlacement()"
                )
            }
        } else {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxRefreshPlacement() is null",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxRefreshPlacement() is null"
            )
        }
    }

    /**
     * Applies the size the creative reports for its WebView and viewport. Nulls become "0", every
     * value must be an optionally negative integer, and the viewport pair ends up as the manager's
     * current size. It then resets the ad's Y position, confirms success to the creative, redraws,
     * and notifies trackers only when the viewport size changed since the last call.
     */
    @JavascriptInterface
    fun visxSetPlacementDimension(
        webViewWidth: String?, webViewHeight: String?, viewportWidth: String?,
        viewportHeight: String?
    ) {

        if (!active || manager.visxAdView == null) {
            VISXLog.log(logTag, "JavaScriptBridge is not active OR some or all properties for mraid.visxSetPlacementDimension() are not valid")
            return

        }


        //safety
        var webViewWidth = webViewWidth
        var webViewHeight = webViewHeight
        var viewportWidth = viewportWidth
        var viewportHeight = viewportHeight
        if (webViewWidth == null) {
            webViewWidth = "0"
        }
        if (webViewHeight == null) {
            webViewHeight = "0"
        }
        if (viewportWidth == null) {
            viewportWidth = "0"
        }
        if (viewportHeight == null) {
            viewportHeight = "0"
        }

        // For example "320" and "-5" pass, while "12.5", "320px" or "" fail and end the call with
        // an error report before any size changes.
        if (webViewWidth.isEmpty() || !webViewWidth.matches("-?[0-9]\\d*|0".toRegex()) ||
            webViewHeight.isEmpty() || !webViewHeight.matches("-?[0-9]\\d*|0".toRegex()) ||
            viewportWidth.isEmpty() || !viewportWidth.matches("-?[0-9]\\d*|0".toRegex()) ||
            viewportHeight.isEmpty() || !viewportHeight.matches("-?[0-9]\\d*|0".toRegex())
        ) {
            Log.e(VisxBridgeHandler.logTag, "visxSetPlacementDimension Some or all of the parameters have null value")
            manager.visxAdView?.reportError("Some parameter data is null", "visxSetPlacementDimension")

            return
        }

        // The WebView pair is written first and then overwritten by the viewport pair, so the
        // manager ends up holding the viewport size.
        manager.currentWidth = Convert.toInt(webViewWidth)
        manager.currentHeight = Convert.toInt(webViewHeight)
        manager.currentHeight = Convert.toInt(viewportHeight)
        manager.currentWidth = Convert.toInt(viewportWidth)

        // Logged only when both height and width exceed the last getMaxSize values. Example: max
        // 320x50, viewport 320x100 and WebView 300x100 give a height overrun but not a width
        // overrun, so nothing is logged.
        if ((manager.currentHeight > maxHeight || Convert.toInt(webViewHeight) > maxHeight) &&
            (manager.currentWidth > maxWidth || Convert.toInt(webViewWidth) > maxWidth)
        ) {

            VISXLog.log(
                LogType.REMOTE_LOGGING,
                VisxBridgeHandler.logTag,
                "VisxMaxSizeViolation",
                VisxLogLevel.NOTICE,
                "visxSetPlacementDimension",
                manager
            )
        }


        // Moves the ad view back to the top of its parent by setting its Y to 0.
        if (active) {
            val adView = manager.visxAdView
            if (adView != null) {
                adView.setY(0f)
            } else {
                LogReporter.logWarning(
                    VISXLog,
                    "Reset Ad Position - visxAdView is NULL",
                    "msg",
                    "VISX_SDK --->",
                    "Reset Ad Position - visxAdView is NULL"
                )
            }
        } else {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR visxAdManager for mraid.resetAdPosition() is null",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.resetAdPosition() is null"
            )
        }

        manager.visxAdView?.fireEvent("success", hashMapOf("action" to "visxSetPlacementDimension"))

        // The redraw runs after the new current size and Y offset are set, so it uses those
        // values.
        ReDraw.redraw(manager, false, false)

        val widthNew = Convert.toInt(viewportWidth)
        val heightNew = Convert.toInt(viewportHeight)
        // The last viewport size is stored on VisxBridgeHandler rather than on this instance.
        // Example: last 320x50 and new 320x50 only warns; new 320x100 stores it and notifies both
        // trackers.
        if (widthNew != VisxBridgeHandler.lastViewportWidth ||
            heightNew != VisxBridgeHandler.lastViewportHeight
        ) {
            // notify only when the viewport size differs from the last one sent
            VisxBridgeHandler.lastViewportWidth = widthNew
            VisxBridgeHandler.lastViewportHeight = heightNew
            manager.getActionTracker().onAdSizeChanged(Convert.toInt(viewportWidth), Convert.toInt(viewportHeight))
            manager.trackWrapper.onAdSizeChanged(Convert.toInt(viewportWidth), Convert.toInt(viewportHeight))

        } else {
            manager.visxAdView?.reportWarning("Size values same as previous", "mraid.visxSetPlacementDimension()")
        }
    }

    /**
     * Normalises every null argument, the effect name included, to "0", then passes everything to
     * VisxBridgeHandler.setPlacementEffect unchanged; no other validation happens here.
     */
    @JavascriptInterface
    fun visxSetPlacementEffect(
        mEffect: String?,
        mWebViewWidth: String?,
        mWebViewHeight: String?,
        mViewportWidth: String?,
        mViewportHeight: String?
    ) {

        // guard
        if (!active || manager.visxAdView == null) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.visxSetPlacementEffect() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.visxSetPlacementEffect() are not valid"
            )

            return

        }
        var effect = mEffect
        var webViewWidth = mWebViewWidth
        var webViewHeight = mWebViewHeight
        var viewportWidth = mViewportWidth
        var viewportHeight = mViewportHeight
        //safety
        if (effect == null) {
            effect = "0"
        }
        if (webViewWidth == null) {
            webViewWidth = "0"
        }
        if (webViewHeight == null) {
            webViewHeight = "0"
        }
        if (viewportWidth == null) {
            viewportWidth = "0"
        }
        if (viewportHeight == null) {
            viewportHeight = "0"
        }

        VisxBridgeHandler.setPlacementEffect(
            manager,
            effect,
            webViewWidth,
            webViewHeight,
            viewportWidth,
            viewportHeight
        )
    }

    /**
     * No active check. Nothing happens until a sticky handler exists, for example after
     * visxToSticky; a null position defaults to "bottom" and a null mode to "auto".
     */
    @JavascriptInterface
    fun visxSetStickyProperties(
        threshold: String?, width: String?, height: String?,
        position: String?, mode: String?
    ) {
        if (manager.stickyHandler != null) {
            manager.stickyHandler?.setProperties(Convert.toInt(threshold),
                Convert.toInt(width),
                Convert.toInt(height),
                position ?: "bottom",
                mode ?: "auto") }
    }

    /**
     * Only null is rejected here; an empty label is passed through, as visxToSticky does itself.
     */
    @JavascriptInterface
    fun visxShowAdvertisementMessageAbove(advertisingLabel: String?) {
        if (!active) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxShowAdvertisementMessageAbove() is null",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxShowAdvertisementMessageAbove() is null"
            )

            return
        }

        if ((advertisingLabel == null)) {
            LogReporter.logWarning(
                VISXLog,
                "mraid.visxShowAdvertisementMessageAbove is empty or null",
                "msg",
                "VISX_SDK --->",
                "mraid.visxShowAdvertisementMessageAbove is empty or null"
            )

            return
        }

        manager.showAdvertisementMessageAbove(advertisingLabel)
    }

    /**
     * A null markup is passed on as an empty string rather than rejected.
     */
    @JavascriptInterface
    fun visxShowAdvertisementMessageBelow(brandMarkupHTML: String?) {
        if (!active) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxShowAdvertisementMessageBelow() is null",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxShowAdvertisementMessageBelow() is null"
            )

            return
        }

        manager.showAdvertisementMessageBelow(brandMarkupHTML ?: "")
    }

    /**
     * Shows the branded takeover companion for inline, non-sticky ads outside RESIZED, EXPANDED
     * and HIDDEN; the handler is created from the first call's html and size.
     */
    @JavascriptInterface
    fun visxShowBrandedTakeoverSticky(
        html: String?,
        width: String?,
        height: String?,
        animation: String?,
        direction: String?
    ) {

        if (!active) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active for mraid.visxShowBrandedTakeoverSticky()",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active for mraid.visxShowBrandedTakeoverSticky()"
            )

            return
        }

        if (manager.mraidState == MraidProperties.State.RESIZED ||
            manager.mraidState == MraidProperties.State.EXPANDED ||
            manager.mraidState == MraidProperties.State.HIDDEN ||
            manager.isInterstitial ||
            manager.isSticky
        )
            return

        // Created only once, so html, width and height from later calls have no effect.
        if (companionHandler == null) {
            companionHandler = CompanionHandler(
                this.manager, html ?: "", width ?: "",
                height ?: ""
            )
        }

        // canShow gates each display; visxRefreshPlacement sets it back to true.
        if (companionHandler != null && companionHandler?.canShow == true) {
            companionHandler?.showBrandedTakeover(animation ?: "", direction ?: "")
        }
    }

    /**
     * No active check. Creates a sticky handler if needed, then for sticky or inline-sticky ads
     * that are not interstitial records the sticky open, clears effects and switches the inline ad
     * to sticky.
     */
    @JavascriptInterface
    fun visxToSticky() {
        if (manager.stickyHandler == null) {
            manager.stickyHandler = StickyHandler(manager)
        }

        manager.stickyHandler?.let { stickyHandler ->
            if (stickyHandler.manager.isSticky) {
                // Fully sticky ads always get the bottom position, whatever setProperties stored
                // before.
                val properties = stickyHandler.getProperties()
                properties.position = "bottom"
            }

            val stickyManager = stickyHandler.manager
            if ((stickyManager.isSticky || stickyManager.isInlineSticky) && !stickyManager.isInterstitial) {
                stickyManager.getActionTracker().stickyAdOpened(stickyHandler.manager)
                stickyHandler.manager.clearEffects()

                // All three initial layout references must be present; if one is missing, an error
                // is reported and the ad stays inline.
                if ((stickyHandler.initParent == null || stickyHandler.initContainer == null || stickyHandler.initParams == null)) {
                    stickyHandler.reportError(
                        "Some or all parameters for initializing Inline to Sticky are null",
                        "initInlineToSticky"
                    )
                } else {
                    // Both advertisement messages are replaced with empty strings before the view
                    // moves into its sticky layout.
                    stickyHandler.manager.showAdvertisementMessageBelow("")
                    stickyHandler.manager.showAdvertisementMessageAbove("")
                    stickyHandler.initInlineToSticky()
                }
            }
        }
    }

    /**
     * Reports video completion to both trackers and logs it remotely. The guard also requires an
     * audio focus handler, though this path does not touch audio focus.
     */
    @JavascriptInterface
    fun visxVideoFinished() {

        if (!active || manager.audioFocusHandler == null) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoFinished() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoFinished() are not valid"
            )

            return
        }
        manager.getActionTracker().onVideoFinished()
        manager.trackWrapper.onVideoFinished()

        VISXLog.log(
            LogType.REMOTE_LOGGING,
            logTag,
            "MraidPlayVideoFinished",
            VisxLogLevel.DEBUG, "visxVideoFinished", manager
        )

        VISXLog.log(
            LogType.REMOTE_LOGGING,
            logTag,
            "AdLoadingFinished",
            VisxLogLevel.DEBUG, "visxVideoFinished", manager
        )
    }


    /**
     * Logs the cancellation remotely and gives up audio focus; needs an active bridge and an audio
     * focus handler.
     */
    @JavascriptInterface
    fun visxVideoWasCanceled() {
        if (!active || manager.audioFocusHandler == null) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasCanceled() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasCanceled() are not valid"
            )

            return
        }

        VISXLog.log(
            LogType.REMOTE_LOGGING,
            logTag,
            "VisxVideoCanceled",
            VisxLogLevel.DEBUG, "visxVideoWasCanceled", manager
        )

        manager.audioFocusHandler?.abandonAudioFocus()
    }

    /**
     * Muting gives up audio focus, the same as a cancelled video.
     */
    @JavascriptInterface
    fun visxVideoWasMuted() {
        if (!active || manager.audioFocusHandler == null) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasMuted() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasMuted() are not valid"
            )

            return
        }

        VISXLog.log(
            LogType.REMOTE_LOGGING,
            logTag,
            "VisxVideoMuted",
            VisxLogLevel.DEBUG, "visxVideoWasMuted", manager
        )

        manager.audioFocusHandler?.abandonAudioFocus()
    }

    /**
     * Unmuting requests audio focus again, reversing the mute and cancel paths.
     */
    @JavascriptInterface
    fun visxVideoWasUnmuted() {
        if (!active || manager.audioFocusHandler == null) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasUnmuted() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasUnmuted() are not valid"
            )

            return
        }

        VISXLog.log(
            LogType.REMOTE_LOGGING,
            logTag,
            "VisxVideoUnmuted",
            VisxLogLevel.DEBUG, "visxVideoWasUnmuted", manager
        )

        manager.audioFocusHandler?.requestAudioFocus()
    }



    /**
     * Validates and stores resize properties for a later resize() call. Null width, height or
     * offsets become "0", and each must be an optionally negative integer; for example width
     * "300", height "250" and null offsets give a 300x250 resize with offset 0,0.
     */
    @JavascriptInterface
    override fun setResizeProperties(
        mWidth: String?, mHeight: String?, customClosePosition: String?,
        mOffsetX: String?, mOffsetY: String?, mAllowOffscreen: String?
    ) {
        //safety
        val width = mWidth ?: "0"
        val height = mHeight ?: "0"
        val offsetX = mOffsetX ?: "0"
        val offsetY = mOffsetY ?: "0"
        val allowOffscreen = mAllowOffscreen ?: ""

        // Any invalid value rejects the whole call, so the earlier handler and its properties stay
        // as they were.
        if (!active || width.isEmpty() || !width.matches("-?[0-9]\\d*|0".toRegex()) ||
            height.isEmpty() || !height.matches("-?[0-9]\\d*|0".toRegex()) ||
            offsetX.isEmpty() || !offsetX.matches("-?[0-9]\\d*|0".toRegex()) ||
            offsetY.isEmpty() || !offsetY.matches("-?[0-9]\\d*|0".toRegex())
        ) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.setResizeProperties() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.setResizeProperties() are not valid"
            )

            return
        }
        val sizeWidth = Convert.toInt(width)
        val sizeHeight = Convert.toInt(height)
        val offX = Convert.toInt(offsetX)
        val offY = Convert.toInt(offsetY)

        val allowOff = allowOffscreen == "true" ||
                allowOffscreen == "1"

        val resizeProperties =
            MraidProperties.ResizeProperties(sizeWidth, sizeHeight, offX, offY)
        // The first valid call creates the handler; later valid calls only replace its properties,
        // so its other state is kept.
        if (resizeHandler == null) {
            resizeHandler = ResizeHandler(manager, resizeProperties)
        } else {
            resizeHandler?.resizeProperties = resizeProperties
        }
    }


    /**
     * Looks up the native features supported on this context and hands them to StorePictureHandler
     * together with the URL and labels, any of which may be null.
     */
    @JavascriptInterface
    override fun storePicture(
        url: String?, message: String?, labelAllow: String?,
        labelDeny: String?
    ) {
        if ((!active) || manager.visxAdView == null) {
            LogReporter.logWarning(
                VISXLog,
                "JavaScriptBridge is not active OR some or all properties for mraid.storePicture() are not valid",
                "msg",
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.storePicture() are not valid"
            )

            return
        }

        val context = manager.getContext()

        val featuresSupported = NativeFeatureUtil.getSupportedFeatures(context)
        StorePictureHandler(
            manager,
            url,
            message,
            labelAllow,
            labelDeny,
            featuresSupported
        )
    }


    /**
     * Runs on the UI thread from setCloseButtonPosition. Anchors the close region to the ad view's
     * id and current density, then sets close-button visibility from customCloseEnabled.
     */
    private fun applyCloseButtonPosition() {
        val closeEvent = manager.closeEventRegion
        val adView = manager.visxAdView

        if (closeEvent == null || adView == null) {
            VISXLog.log(
                LogType.REMOTE_ERROR,
                CloseHandler.tag,
                "CloseButtonFailed : " + "CloseEventRegion and/or VisxAdView is null. Close button position not set",
                VisxLogLevel.ERROR, "setCloseButtonPosition", manager
            )
        } else {
            closeEvent.anchorId = adView.id
            closeEvent.density = manager.getDensity()
            closeEvent.applyLayoutParams()
        }

        // Runs even when the region or view is missing, so visibility is still updated after the
        // error log.
        CloseHandler.setCloseButtonVisibility(
            manager,
            !this.customCloseEnabled
        ) // Hide close button if custom close is enabled
    }


    /**
     * Posted to the UI thread by openInAppView after the landing page starts.
     */
    private fun resetWrapperSize() {
        SizeManager.setLayoutSize(manager.containerWrapperView, 0, 0)
    }

    companion object {
        const val logTag: String = "JavaScriptBridge"

        /**
         * Restores the placement layout on the UI thread when both the ad view and its container
         * exist; universal ads also receive a success event for visxClosePlacement, whether or not
         * the layout was restored.
         */
        fun notifyClosePlacement(manager: VisxAdSDKManager) {
            if (manager.visxAdView != null && manager.adViewContainer != null) {
                manager.runOnUiThread(Runnable { restoreLayout(manager) })
            }

            if (manager.isUniversal()) {
                manager.visxAdView?.fireEvent(
                    "success",
                    hashMapOf("action" to "visxClosePlacement")
                )
            }
        }

        /**
         * Runs on the UI thread; onPlacementClosed is called only after both layout sizes have
         * been applied.
         */
        private fun restoreLayout(manager: VisxAdSDKManager) {
            // WRAP_CONTENT is passed for both width and height.
            // The ad view itself is then set to 0x0 before onPlacementClosed.
            SizeManager.setLayoutSize(manager.adViewContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            SizeManager.setLayoutSize(manager.visxAdView, 0, 0)
            manager.onPlacementClosed()
        }
    }
}
