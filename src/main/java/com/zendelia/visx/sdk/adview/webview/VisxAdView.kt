package com.zendelia.visx.sdk.adview.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.ViewableStateThread
import com.zendelia.visx.sdk.adview.viewability.ExposureChangeObservable
import com.zendelia.visx.sdk.javascriptbridge.JavaScriptBridge
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogEvent
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.display.DisplayUtil

import java.lang.ref.WeakReference

import kotlin.math.roundToLong

import org.json.JSONObject

/**
 * A View that displays HTML pages, turning the screen into a browser-like window.
 *
 * @constructor
 * Creates a [VisxAdView] with a context, which is used to access resources.
 *
 * @property sdkManagerRef Weak reference to the SDK manager of this ad
 *
 * @property exposureChangeObservable Notifies listeners about changes of the exposed percentage
 *
 * @property viewableThread Thread that checks the viewability while the view is visible
 *
 * @see fireEvent
 * @see setFocusedElementType
 * @see setState
 * @see onConfigurationChanged
 * @see onSizeChanged
 * @see onVisibilityChanged
 * @see onDetachedFromWindow
 * @see onAnimationStart
 * @see onAnimationEnd
 * @see exposureChange
 * @see onViewableChange
 * @see setViewable
 * @see runJavascript
 *
 *
 * @param context The [Context] the view is running in, through which it can
 * access the current theme, resources, etc.
 *
 * @param bridge JavaScript interface exposed to the creative as "mraid_bridge"
 */
@SuppressLint("SetJavaScriptEnabled", "DefaultLocale")
class VisxAdView(
        context: Context,
        bridge: JavaScriptBridge?,
        visxAdSDKManager: VisxAdSDKManager,
) : WebView(context), ViewableStateThread.ViewableChangeListener
{
    // Held weakly so the view does not keep the SDK manager alive. Users of the reference must
    // handle it being cleared.
    private val sdkManagerRef: WeakReference<VisxAdSDKManager>
    private val density: Float

    val exposureChangeObservable = ExposureChangeObservable()

    internal var viewableThread: ViewableStateThread? = null

    // Volatile because the flag is set on animation callbacks and read in onSizeChanged, keeping
    // the latest value visible across threads.
    @Volatile
    private var animating: Boolean = false


    init
    {
        // Remove Scroll Bars on the WebView
        this.isVerticalScrollBarEnabled = false
        this.isHorizontalScrollBarEnabled = false

        // JavaScript must be on before any runJavascript call, since every bridge call is a
        // javascript: URL.
        this.settings.javaScriptEnabled = true
        this.settings.mediaPlaybackRequiresUserGesture = false

        sdkManagerRef = WeakReference(visxAdSDKManager)


        // The creative reaches native code only through "mraid_bridge". Without a bridge, the view
        // still loads but only a remote warning is logged.
        if(bridge != null) this.addJavascriptInterface(bridge, "mraid_bridge")
        else VISXLog.log(
                logType = LogType.REMOTE_LOGGING,
                tag = TAG,
                msg = VisxLogEvent.WEB_VIEW_JS_BRIDGE_NOT_FOUND.message,
                logLevel = VisxLogLevel.WARNING,
                methodName = "constructor",
                visxAdSDKManager = visxAdSDKManager
        )

        this.apply {
            // Starts invisible. A later change to VISIBLE triggers onVisibilityChanged, which
            // starts viewability tracking.
            this@VisxAdView.visibility = android.view.View.INVISIBLE
        }
        this.setBackgroundColor(Color.TRANSPARENT)

        // Density is captured once, so sizeChange values use this construction-time density.
        density = context.resources.displayMetrics.density
    }


    override fun loadUrl(url: String)
    {
        super.loadUrl(url)
    }


    /**
     * Called from the JavaScript Bridge
     * @see [Focus] enum class
     */
    fun setFocusedElementType(focus: String)
    {
        if(focus.contains("input") || focus.contains("select"))
        {
            // Focused input and select elements need no further handling
        }
    }

    fun setExposedPercentage(exposedPercentage: Double)
    {
        // Listeners are notified only when the value actually changes, so repeated equal values
        // cause no callbacks.
        if(exposedPercentage != this.exposureChangeObservable.currentExposure)
        {
            this.exposureChangeObservable.currentExposure = exposedPercentage

            this.exposureChangeObservable.listeners.forEach { exposureChangeListener ->
                exposureChangeListener.onExposureChanged(exposedPercentage)
            }
        }
    }


    /**
     * Updates Creative Status to JavaScript Bridge
     * @see [MraidProperties.State] states
     */
    fun setState(state: MraidProperties.State)
    {
        this.runJavascript("mraid.setState('$state');")
    }


    /**
     * Set the Default Position of the Ad for Creatives calling the mraid.getDefaultPosition()
     *
     * @param rootViewRect [Rect] of the root view the position is measured from
     */
    fun setDefaultPosition(rootViewRect: Rect)
    {
        // The listener stays registered until a layout pass sees a non-zero size. It may run many
        // times before it is removed.
        this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener
        {
            override fun onGlobalLayout()
            {
                // default position
                val webViewPosition = IntArray(2)
                this@VisxAdView.getLocationOnScreen(webViewPosition)

                // Wait for a later layout pass if the View has no size yet
                if (this@VisxAdView.width == 0 || this@VisxAdView.height == 0)
                {
                    return
                }

                val xPosition = DisplayUtil.pxToDp(webViewPosition[0] - rootViewRect.left, context)
                val yPosition = DisplayUtil.pxToDp(webViewPosition[1] - rootViewRect.top, context)

                val width = DisplayUtil.pxToDp(this@VisxAdView.width, context)
                val height = DisplayUtil.pxToDp(this@VisxAdView.height, context)

                // Sent as a single-quoted string literal. The JSON has no single quotes, so the
                // JavaScript string stays intact.
                val defaultPosJSONObject =
                        "{ \"x\" : $xPosition , \"y\" : $yPosition , \"width\" : $width , \"height\" : $height }"

                this@VisxAdView.runJavascript("non_mraid.setDefaultPosition('$defaultPosJSONObject');")

                //remove the global layout listener since the view is now drawn
                this@VisxAdView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Gets the Visible Area of the AdView on Screen .
     */
    val absoluteScreenSize: Unit
        get() = this.runJavascript("mraid.getAbsoluteScreenSize()")

    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Called when the size of this view has changed.
     *
     * @param width Current width of the view in pixels
     * @param height Current height of the view in pixels
     * @param oldWidth Old width of the view in pixels
     * @param oldHeight Old height of the view in pixels
     *
     * @see [MraidProperties]
     */
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight)

        // The first size assignment, from a zero size, is not reported as a sizeChange.
        if(oldWidth == 0 || oldHeight == 0) return

        // Size changes during an animation are skipped. onAnimationEnd sends the final size once.
        if (animating) return

        this@VisxAdView.runJavascript(
                "mraid.fireEvent('sizeChange', {" +
                        "'width':${(width / density).roundToLong()}," +
                        " " +
                        "'height':${(height / density).roundToLong()}" +
                        "});")
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int)
    {
        // A thread cannot be restarted, so the running one is told to stop and dropped. A new one
        // is made on each VISIBLE change.
        if(viewableThread != null && viewableThread!!.isAlive)
        {
            viewableThread!!.stopRequested = true
            viewableThread = null
        }
        when (visibility)
        {
            View.VISIBLE ->
            {
                viewableThread = ViewableStateThread(this@VisxAdView, sdkManagerRef)
                viewableThread!!.start()
            }
            else -> setViewable(false)

        }
    }

    override fun onDetachedFromWindow()
    {
        if (viewableThread?.isAlive == true)
        {
            // Stop thread. This thread is (and should be) bound to the VisxAdView
            // If VisxAdView is finished, then Thread needs to be done too.
            viewableThread?.stopRequested = true
            // Unlike onVisibilityChanged, this also interrupts the thread, waking it if it is
            // sleeping.
            viewableThread?.interrupt()
            // remove a reference to it, since Thread cannot be restarted.
            viewableThread = null
        }
        super.onDetachedFromWindow()
    }

    /**
     * Called when an animation of this view starts; size changes are not reported while animating.
     */
    override fun onAnimationStart()
    {
        super.onAnimationStart()
        animating = true
    }

    /**
     * Called when an animation of this view ends; reports the resulting size through a sizeChange event.
     */
    override fun onAnimationEnd()
    {
        super.onAnimationEnd()
        animating = false

        // Reports the size after the animation, since onSizeChanged skipped it while animating.
        val width = this@VisxAdView.width
        val height = this@VisxAdView.height

        this@VisxAdView.runJavascript(
                "mraid.fireEvent('sizeChange', {" +
                        "'width':${(width / density).roundToLong()}," +
                        " " +
                        "'height':${(height / density).roundToLong()}" +
                        "});")
    }

    // Uncapped raw exposure from the current thread. It is 0.0 when no thread is running, such as
    // before the view is first shown.
    val exposureChange : Double get() = this.viewableThread?.viewabilityManager?.rawExposure ?: 0.0

    /**
     * Forwards a change of the viewable state to the creative.
     * @param isViewable whether the ad is currently viewable
     */
    override fun onViewableChange(isViewable: Boolean)
    {
        setViewable(isViewable)
    }

    /**
     * Sets the viewable state of the creative through non_mraid.setViewable(), if non_mraid is defined.
     *
     * - `true`: The Creatives is on screen (and maybe is being seen)
     * - `false`: The Creatives is off screen (and maybe not being seen)
     *
     * @param isViewable [Boolean] Value
     * @see [MraidProperties]
     */
    fun setViewable(isViewable: Boolean)
    {
        // The typeof guard avoids a ReferenceError when the creative has no non_mraid object.
        this.runJavascript("if(typeof non_mraid !== 'undefined') \tnon_mraid.setViewable($isViewable);")
    }


    /**
     * Run some JavaScript
     *
     * @param jsCode [String] JS UnEncoded Code
     */
    fun runJavascript(jsCode: String)
    {
        // Run on the view's UI thread
        post { loadUrl("javascript:$jsCode") }
    }

    /**
     * Called from the JavaScript Bridge
     * @param eventName name of the mraid event
     * @param map event data sent as JSON object
     */
    fun fireEvent(eventName: String, map: HashMap<String, String>)
    {
        // Values are serialised through JSONObject, so quotes and special characters in map values
        // are escaped. eventName is inserted as is.
        val eventDataJSONObject = JSONObject(map as Map<*, *>).toString()
        this.runJavascript("mraid.fireEvent('$eventName', $eventDataJSONObject);")
    }

    fun reportError(message: String, action: String)
    {
        this.fireEvent("error", hashMapOf("message" to message, "action" to action))
    }

    fun reportWarning(message: String, action: String)
    {
        this.fireEvent("warning", hashMapOf("message" to message, "action" to action))
    }


    /**
     * Types of elements that can receive focus in the creative.
     */
    @Suppress("unused")
    enum class Focus
    {
        INPUT,
        SELECT;

        companion object
    }

    companion object
    {
        private const val TAG = "VisxAdView"
    }
}
