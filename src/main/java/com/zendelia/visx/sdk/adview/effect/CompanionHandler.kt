package com.zendelia.visx.sdk.adview.effect

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.os.Build
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.iab.omid.library.yoc.adsession.FriendlyObstructionPurpose
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler
import com.zendelia.visx.sdk.remote_config.validator.ConfigValidatorUtil
import com.zendelia.visx.sdk.util.Convert
import com.zendelia.visx.sdk.util.display.DisplayUtil
import com.zendelia.visx.sdk.util.omsdk.OMSDKUtil
import kotlin.math.roundToInt

/**
 * Helper class to handler Companion Ad
 * @param width -> in scale format
 * @param height -> in scale format
 */
class CompanionHandler(
        private val manager: VisxAdSDKManager,
        private val html: String,
        width: String,
        height: String
) {
    // WebView for Companion Ad
    private var webView: WebView? = null

    // Built the Adcontainer here before push adding into a anchor view
    private var adContainer: RelativeLayout? = null

    //Units for Companion Ad
    private val scaledHeight = parseSize(height) * manager.getScaleFactor()
    // Need scaleFactor for logical pixel value

    private val scaledWidth = parseSize(width) * manager.getScaleFactor() // Need scaleFactor for logical pixel value

    //Slide distance, the target translation of the sliding animation
    private var slideDistance = 0f

    //Anchor view mirror
    private var anchorMirrorLayout: RelativeLayout? = null

    private var anchorHeight = 0

    // displayState -> used for checking display state and prevent from redundancy
    private var laidOut = false

    // setup pending state
    private var pendingSlideIn: Boolean = true

    // global layout listener
    var layoutListener: OnGlobalLayoutListener? = null

    // view tree observer
    var treeObserver: ViewTreeObserver? = null

    private lateinit var closeButton: Button


    // sticky display state
    private var stickyVisible = true

    /** False when remote config disables the branded takeover for this ad unit. */
    var canShow = true

    /**
     * The remote config check runs at construction, before any view is built.
     */
    init {
        checkConfig()
    }

    private fun loadHtml() {
        // Render the webView base on the type of media content
        // In this case, it is HTML -> load HTML
        val data: ByteArray = html.toByteArray()
        // NO_PADDING output is passed with the "base64" encoding flag in loadData below.
        val encodedHtml = Base64.encodeToString(data, Base64.NO_PADDING)
        // Posting queues the load on the WebView's message queue instead of loading during the
        // build.
        webView?.post {
            webView?.loadData(encodedHtml, "text/html; charset=utf-8", "base64")
        }
    }

    private fun setupCloseButton() {
        closeButton = CloseEventRegion.createCloseButton(manager, webView)
        closeButton.setOnClickListener {
            // The close button always animates out, but the creative is notified and stickyVisible
            // cleared only when an adView exists.
            hideWithAnimation("rising-up")
            manager.visxAdView?.let { adView ->
                adView.runJavascript("mraid.fireEvent('visxStickyIsClosed');")
                stickyVisible = false
            }
        }
    }

    private fun buildSticky(direction: String) {
        // Setup some default props for webView if the webView is null
        if (webView == null) {
            // Setup the WebView
            webView = WebView(manager.getContext())
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            webView?.layoutParams = params
        }

        // Setup some basic default props
        webView?.id = 51
        // ARGB 0 is fully transparent, so the anchor content shows through around the creative.
        webView?.setBackgroundColor(0x00_00_00_00)
        webView?.settings?.javaScriptEnabled = true

        // Init AdContainer
        adContainer ?: run {
            adContainer = RelativeLayout(manager.getContext())
        }

        // Hide the webView until the sticky is shown
        webView?.visibility = View.INVISIBLE

        // Hide the container until the sticky is shown
        adContainer?.visibility = View.INVISIBLE

        // parse and scale the size
        val heightInt = scaledHeight.roundToInt()
        val widthInt = scaledWidth.roundToInt()
        // The container takes the scaled creative size, e.g. "300" x "250" at scale factor 2.0
        // gives 600 x 500.
        val adParams = LinearLayout.LayoutParams(widthInt, heightInt)
        val webParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Set layout for each component
        adContainer?.layoutParams = adParams
        webView?.layoutParams = webParams

        // get activity reference
        val mainActivity = manager.getActivity()
        //Construct an anchor view mirror
        val decorView = mainActivity?.window?.decorView as ViewGroup
        anchorMirrorLayout = RelativeLayout(manager.getContext())
        val anchorViewLocation = intArrayOf(0, 0)
        var height: Int
        if (manager.anchorView != null) {
            // For a real anchor, the mirror copies its height and window position.
            val anchorView = manager.anchorView!!
            height = anchorView.height
            anchorView.getLocationInWindow(anchorViewLocation)
        } else {
            // With no anchor view, the decor view stands in for it; the navigation bar height is
            // subtracted below.
            height = decorView.height
            decorView.getLocationInWindow(anchorViewLocation)

        }
        // This applies to every non-RecyclerView anchor, including the decor-view fallback above.
        if (manager.anchorView !is RecyclerView) {
            height -= DisplayUtil.getNavigationBarHeight(manager.getContext())
        }

        val anchorViewLocationY = anchorViewLocation[1]
        // For example, a height of 1800 with anchorHeightOffset 100 gives a 1900 px mirror.
        val finalHeight = manager.anchorHeightOffset + height
        anchorMirrorLayout!!.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalHeight)
        // add anchor mirror to decorView so that it is displayed on top of the other views
        decorView.addView(anchorMirrorLayout)
        // The mirror is moved to the anchor's window Y, so it overlays the anchor on the decor
        // view.
        anchorMirrorLayout?.y = anchorViewLocationY.toFloat()

        // friendly obstruction view
        OMSDKUtil.addFriendlyObstruction(
            anchorMirrorLayout,
            manager.adSession,
            FriendlyObstructionPurpose.OTHER,
            "Transparent Anchor View Mirror for CompanionAd",
        )

        // Get the observer reference to control global layout listener
        treeObserver = anchorMirrorLayout?.viewTreeObserver

        layoutListener = OnGlobalLayoutListener {
            // This runs on every layout pass of the mirror until showSticky removes it, so
            // anchorHeight tracks the latest measure.
            anchorHeight = anchorMirrorLayout?.measuredHeight ?: 0
            //Calculate the slide distance
            // if it is recyclerView, there is no concept of adSize
            // Here use anchor mirror dimension instead
            if (manager.anchorView is RecyclerView) {
                // For example, a mirror of 1900, a scaled height of 500 and stickyOffset 50 give a
                // slide distance of 1350.
                slideDistance = (anchorMirrorLayout?.measuredHeight ?: 0) - scaledHeight - manager.stickyOffset
            } else {
                slideDistance =
                        DisplayUtil.getAdSize(manager).height - scaledHeight - manager.stickyOffset
            }

            // if current sticky state is expanded or resized -> dismiss sticky
            // else if the animation is still pending -> slide-in the sticky
            if (manager.mraidState === MraidProperties.State.RESIZED || manager.mraidState === MraidProperties.State.EXPANDED) {
                // In the resized or expanded MRAID state the sticky is hidden instead of shown.
                Log.i("VISX_SDK --->", "CompanionHandler dismissed, state resize or expand")
                hideWithAnimation("rising-up")
            } else if (pendingSlideIn) {
                showSticky(direction)
            }
            // After the first pass, later passes never slide in again, and showBrandedTakeover
            // shows the existing container instead of rebuilding.
            laidOut = true
            pendingSlideIn = false
        }

        //Run the listener once the anchor mirror is laid out
        treeObserver?.addOnGlobalLayoutListener(layoutListener)

        // Load the HTML into the webView
        loadHtml()

        // Place the webView into AdContainer
        adContainer?.addView(webView)

        // Place the AdContainer into the anchor mirror layout
        anchorMirrorLayout?.addView(adContainer)

        // Create the close button
        setupCloseButton()

        // Insert the close button into the adcontainer
        adContainer?.addView(closeButton)
    }

    private fun showSticky(animationType: String) {
        // no longer required to listen for position changes
        if (treeObserver != null) {
            // The listener is dropped only while the observer is alive; otherwise both references
            // are kept.
            if ((layoutListener != null) && (treeObserver?.isAlive) == true) {
                treeObserver?.removeOnGlobalLayoutListener(layoutListener)
                layoutListener = null
                treeObserver = null
            }
        }

        // buildSticky keeps the container and web view invisible until here; hideSticky made all gone
        anchorMirrorLayout?.visibility = View.VISIBLE
        adContainer?.visibility = View.VISIBLE
        webView?.visibility = View.VISIBLE
        closeButton.visibility = View.VISIBLE

        // Position adContainer at the bottom of anchor view
        adContainer?.y = anchorHeight - scaledHeight.toFloat()

        // reset the horizontal position
        adContainer?.x = 0f

        // Any value other than the two horizontal types falls through to the slide-up.
        when (animationType) {
            "left-to-right" -> {
                // start the adContainer off-screen
                // negative width places it left of the screen
                adContainer?.x = -adContainer?.width!!.toFloat()

                //Initiate the horizontal slide-in
                adContainer?.animate()?.translationX(0f)
                        ?.setListener(AnimateHorizontalListener(this))
                        ?.setDuration(500)
            }

            "right-to-left" -> {
                // start the adContainer off-screen
                adContainer?.x = adContainer?.width!!.toFloat()

                //Initiate the horizontal slide-in
                adContainer?.animate()?.translationX(0f)
                        ?.setListener(AnimateHorizontalListener(this))
                        ?.setDuration(500)
            }

            else -> {
                // start the adContainer off-screen
                adContainer?.y = anchorHeight -
                    scaledHeight + adContainer?.height?.toFloat()!!

                //Initiate the slide-up
                adContainer?.animate()?.translationY(slideDistance)
                    ?.setListener(AnimateViewRisingUpListener(this))
                    ?.setDuration(500)
            }
        }

        VISXLog.logToDestinations(
            LogType.REMOTE_LOGGING,
            TAG,
            "BrandedTakeoverSuccess",
            VisxLogLevel.DEBUG,
            "showBrandedTakeoverSticky",
            manager
        )

        //inform the creative the sticky is displayed
        manager.visxAdView?.runJavascript("mraid.fireEvent('visxStickyIsDisplayed');")
    }

    /**
     * Both paths run on the UI thread, and direction alone selects the animation.
     */
    fun showBrandedTakeover(animation: String, direction: String) {
        // if the sticky is not yet built -> build it first
        if (!laidOut) {
            // The first call builds the sticky, and the slide-in then happens from the layout
            // listener.
            manager.getActivity()?.runOnUiThread {
                buildSticky(direction)
            }
        } else if (adContainer != null) {
            // else -> just display here
            manager.getActivity()?.runOnUiThread {
                showSticky(direction)
            }
        } else {
            // Reached only when laidOut is true but no container exists.
            VISXLog.logToDestinations(
                LogType.REMOTE_LOGGING,
                TAG,
                "BrandedTakeoverFailed : Branded takeover not initialized",
                VisxLogLevel.NOTICE,
                "showBrandedTakeoverSticky",
                manager
            )
        }
    }

    /**
     * closeButton is lateinit, so this must run only after buildSticky has created it.
     */
    fun hideSticky() {
        manager.getActivity()?.runOnUiThread {
            adContainer?.visibility = View.GONE
            webView?.visibility = View.GONE

            // Since the close button is registered with the adContainer, this code may not be needed.
            closeButton.visibility = View.GONE

            anchorMirrorLayout?.visibility = View.GONE
        }
    }

    /**
     * Only "rising-up" ends in hideSticky through its listener; horizontal types only slide out,
     * and other values do nothing.
     */
    fun hideWithAnimation(type: String) {
        adContainer?.also {
            when (type) {
                "rising-up" -> {
                    // The target lies one container height beyond the shown position, moving it
                    // fully past the mirror bottom.
                    it.animate().setListener(HideWithAnimationListener(this))
                        .translationY(slideDistance + it.height).setDuration(500)
                }

                "left-to-right",
                "right-to-left" -> {
                    it.animate().translationX(
                        if (type == "left-to-right")
                            it.width.toFloat()
                        else
                            -it.width.toFloat()
                    ).setDuration(500)
                }
            }
        }
    }

    fun checkConfig() {
        // Check for remote config -> disableBrandedTakeover
        val localRemoteConfig = RemoteConfigHandler.instance
        //if there is no remote config instance, treat disableBrandedTakeover false
        if (localRemoteConfig != null) {
            val configs = localRemoteConfig.getConfigurationsForAdUnit(manager.adUnitId, "placement")
            if (configs.isNotEmpty()) {
                for (item in configs) {
                    if (item.valueType == "Boolean" && item.id == "inline.disableBrandedTakeover" && ConfigValidatorUtil.checkValue(item.value)) {
                        canShow = false
                    }
                }
            }
        }
    }

    /**
     * inner class for animation -> Rising-up
     */
    private class AnimateViewRisingUpListener(
            private val companionHandler: CompanionHandler,
    ) : AnimatorListener {
        override fun onAnimationStart(p0: Animator) {
        }

        override fun onAnimationEnd(p0: Animator) {
            // Elevation (z) exists only from API 21, so older devices skip raising the container.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                companionHandler.adContainer!!.z = 100F
        }

        override fun onAnimationCancel(p0: Animator) {
        }

        override fun onAnimationRepeat(p0: Animator) {
        }
    }

    /**
     * inner class for the hide animation
     */
    private class HideWithAnimationListener(
            private val companionHandler: CompanionHandler,
    ) : AnimatorListener {
        override fun onAnimationStart(p0: Animator) {
        }

        override fun onAnimationEnd(p0: Animator) {
            companionHandler.hideSticky()
        }

        override fun onAnimationCancel(p0: Animator) {
        }

        override fun onAnimationRepeat(p0: Animator) {
        }
    }

    /**
     * inner class for animation -> left-to-right or right-to-left
     */
    private class AnimateHorizontalListener(
            private val companionHandler: CompanionHandler,
    ) : AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) companionHandler.adContainer!!.z =
                100F
            // Relayout after the slide lets the WebView pick up the container's final position.
            companionHandler.webView!!.requestLayout()
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }

    companion object {
        const val TAG: String = "CompanionHandler"

        private fun parseSize(value: String): Int {
            return try {
                // Zero or negative sizes become 0, so the container collapses instead of taking a
                // negative dimension.
                if (Convert.parseDouble(value) <= 0) {
                    0
                } else {
                    Convert.parseInt(value)
                }
            } catch (e: NumberFormatException) {
                // Non-numeric sizes also give 0, with a warning instead of an exception.
                VISXLog.logWarning("Value for CompanionHandler size is not number")
                0
            }
        }
    }
}
