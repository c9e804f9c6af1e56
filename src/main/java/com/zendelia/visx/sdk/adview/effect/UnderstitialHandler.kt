package com.zendelia.visx.sdk.adview.effect

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.util.display.DisplayUtil
import com.zendelia.visx.sdk.util.display.SizeManager

/**
 * Handler class responsible for managing "Understitial" ad behavior.
 * It repositions the ad inside its container while the scrollable parent view scrolls,
 * keeping it between the top and bottom boundaries.
 *
 * @param adContainer The container holding the ad.
 * @param scrollableView The scrollable view containing the ad.
 * @param isModal Flag indicating that no scroll listeners are installed for this handler.
 * @param offsetConfig Offset values for top and bottom boundaries used for ad reposition.
 *
 */
internal class UnderstitialHandler(
    private val adContainer: VisxAdViewContainer,
    scrollableView: View,
    private val isModal : Boolean,
    offsetConfig: IntArray // size 2: [top, bottom]
) {
    /**
     * Height is read once at construction, so a later resize of the scrollable view is not
     * reflected in the bottom-anchor test of updateAdPosition.
     */
    private val viewHeight = scrollableView.height

    internal var topBound: Int

    var bottomBound : Int

    /**
     * Bounds come from the visible rect at construction, shrunk by the offsets. For example, a
     * visible rect of 0..1800 with offsets [100, 50] gives topBound 100 and bottomBound 1750.
     */
    init {
        val visibleRect = DisplayUtil.getVisibleRect(scrollableView)
        topBound = visibleRect.top + offsetConfig[0]
        bottomBound = visibleRect.bottom - offsetConfig[1]
    }

    var scrollChangeListener : View.OnScrollChangeListener?=null
    /**
     * Only the bottom offset is kept; a positive value enables the partial-visibility branch of
     * updateAdPosition.
     */
    private val offset = offsetConfig[1]
    private var recyclerHandler: RecyclerView.OnScrollListener? = null
    private var initScrollHandler: RecyclerView.OnScrollListener? = null
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Registers a scroll listener for this handler and attaches the shared scroll dispatcher
     * to the parent view, unless [isModal] is set.
     *
     * @param parentView The scrollable parent view.
     */
    fun initScrollHandler(
        sdkManager: VisxAdSDKManager,
        parentView: View
    ) {
        VISXLog.log(LogType.REMOTE_LOGGING, TAG, LOG_SUCCESS, VisxLogLevel.DEBUG, "initScrollHandler", sdkManager)
        if(!isModal) {
            scrollChangeListener = View.OnScrollChangeListener { v, scrollX, scrollY, oldX, oldY ->
                onScrollChangeBridge(this, v, scrollX, scrollY, oldX, oldY)
            }
            // Keyed by the container's hash, so a second handler for the same container replaces
            // the first entry instead of adding a duplicate dispatch.
            listeners[adContainer.hashCode()] = scrollChangeListener!!
            // A view holds a single scroll-change listener, so the parent is given one shared
            // dispatcher that fans out to every entry in the companion map.
            parentView.setOnScrollChangeListener { v, scrollX, scrollY, oldX, oldY ->
                dispatchScrollChange(v, scrollX, scrollY, oldX, oldY)
            }
        }
    }

    fun updateAdPosition() {
        if(adContainer.getChildAt(0)!=null) {
            val adView = adContainer.getChildAt(0)
            val locationOnScreen = IntArray(2)
            adContainer.getLocationInWindow(locationOnScreen)

            val yOnScreen = locationOnScreen[1]
            val visibleRect = Rect()
            val isVisible = adContainer.getGlobalVisibleRect(visibleRect)

            // This is the share of the ad view's area that lies inside the container's visible
            // rect. For example, a 1080x300 visible rect over a 1080x600 ad gives 50.0. An ad view
            // of zero width or height makes the divisor zero, and the result is NaN or Infinity.
            val visibilityPercentage = if (isVisible) {
                (visibleRect.height() * visibleRect.width()).toDouble() /
                        (adView.width * adView.height) * 100
            } else {
                0.0
            }

            val locationOnScreen2 = IntArray(2)
            adContainer.getLocationInWindow(locationOnScreen2)
            val yOnScreen2 = locationOnScreen2[1]


            // The branches are ordered, and the first match wins. Once the container top reaches
            // topBound, the ad is pinned there. The y offset is relative to the container, so
            // subtracting the container's window y turns a window coordinate into a local one.
            if (topBound >= yOnScreen2) {
                adView.y = (-yOnScreen + topBound).toFloat()
            }
            else if (visibilityPercentage > 0 && visibilityPercentage < 100 && offset > 0 && (yOnScreen2 + bottomBound- topBound) >= viewHeight) {
                adView.y = (-yOnScreen + bottomBound- adView.height).toFloat()

            }
            else if ((yOnScreen2 + adView.height) > bottomBound) {
                adView.y = (-yOnScreen + bottomBound- adView.height).toFloat()

            }
            else if (visibilityPercentage >= 100) {
                adView.y = 0f // Ajusta al tope visible

            }
            else if (visibilityPercentage != 0.0 && yOnScreen - topBound <0) {
                adView.y = (-yOnScreen + topBound).toFloat()

            }
            else if (visibilityPercentage > 0 && yOnScreen <= bottomBound) {
                adView.y = (-yOnScreen + bottomBound- adView.height).toFloat()

            }
        } else {
            Log.e(TAG, "VisxAdViewContainer OR VisxAdView is NULL")
        }
    }

    companion object {
        private const val TAG = "UnderstitialHandler"
        private const val LOG_SUCCESS = "UnderstitialEffectSuccess"
        private const val LOG_FAIL = "UnderstitialEffectFailed : "
        private const val LOG_ERROR = "viewTypeError"
        /**
         * This map is shared by all handlers in the process; removeScrollListeners removes the
         * entry of its handler's container.
         */
        private val listeners = HashMap<Int, View.OnScrollChangeListener>()
        private val handlerCache = HashMap<Any, Any>()


        /**
         * Resizes and realigns the ad container of the given manager when its parent view is
         * a RecyclerView, ScrollView or NestedScrollView and the container has an understitial handler.
         *
         * @param manager The [VisxAdSDKManager] managing the ad view lifecycle and state.
         */
        @JvmStatic
        fun attachHandler(manager: VisxAdSDKManager) {
            when{
                manager.anchorView is ScrollView || manager.anchorView is NestedScrollView || manager.anchorView is RecyclerView -> {
                    // Containers without a handler are left at their current size.
                    if (manager.visxAdViewContainer?.understitialHandler == null) return

                    // Layout changes must run on the UI thread.
                    manager.runOnUiThread { resizeAndRealign(manager) }
                }
            }
        }

        /**
         * Resizes the ad's container to full width and wrapped height.
         *
         * Also removes the scroll listeners.
         *
         */
        private fun resizeAndRealign(manager: VisxAdSDKManager) {

            SizeManager.setLayoutSize(manager.visxAdViewContainer, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            // Remove scroll listeners
            manager.visxAdViewContainer?.understitialHandler?.removeScrollListeners(manager)
        }

        /**
         * Updates the ad position of the given handler.
         *
         * @param handler The [UnderstitialHandler] instance managing current scroll state.
         */
        @JvmStatic
        fun handleScroll(handler: UnderstitialHandler) {
            handler.updateAdPosition()

        }


        /**
         * Forwards a scroll change of the parent view to every registered listener.
         */
        @JvmStatic
        fun dispatchScrollChange(
            v: View,
            scrollX: Int,
            scrollY: Int,
            oldX: Int,
            oldY: Int
        ) {
            // Every registered handler is updated on any parent's scroll, not only the handler
            // whose parent scrolled.
            listeners.forEach { (_, listener) ->
                listener.onScrollChange(v, scrollX, scrollY, oldX, oldY)
            }

        }

        @JvmStatic
        fun onScrollChangeBridge(
            handler: UnderstitialHandler,
            v: View,
            scrollX: Int,
            scrollY: Int,
            oldX: Int,
            oldY: Int
        ) {
            handler.updateAdPosition()
        }

    }

    /**
     * Removes registered scroll listeners from the scrollable container.
     *
     * Dispatches different cleanup logic based on the type of container (RecyclerView, ScrollView, NestedScrollView);
     * other view types are logged as unsupported.
     *
     * @param sdkManager The [VisxAdSDKManager] owning the lifecycle and container.
     */
    fun removeScrollListeners(sdkManager: VisxAdSDKManager){
        listeners.remove(adContainer.hashCode())
        var receptor : View? = sdkManager.anchorView
        when(receptor) {
            is RecyclerView -> {
                // Nothing shown assigns recyclerHandler, so this branch runs only if it was set
                // elsewhere. When it runs, it also clears every other scroll listener on the
                // RecyclerView.
                recyclerHandler?.let{
                    (receptor as RecyclerView).removeOnScrollListener(it)
                    receptor = sdkManager.anchorView
                    (receptor as RecyclerView).clearOnScrollListeners()}
            }
            is ScrollView,
            is NestedScrollView-> {
                if (scrollChangeListener != null) {
                    // Clears the parent's shared dispatcher, which stops scroll updates for every
                    // handler attached to that parent.
                    receptor?.setOnScrollChangeListener (null)
                }

            }
            else -> {
                VISXLog.log(
                    LogType.REMOTE_LOGGING,
                    TAG,
                    LOG_FAIL + "Unsupported view type element. The supported type are RecyclerView and ScrollView. Please select one of these",
                    VisxLogLevel.NOTICE,
                    LOG_ERROR,
                    sdkManager
                )
            }
        }
    }

}
