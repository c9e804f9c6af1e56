package com.zendelia.visx.sdk.util.display

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.mraid.properties.MraidProperties

/**
 * Utility responsible for managing the rendered size of ad containers and views.
 *
 * SizeManager adjusts layout parameters for different container types
 * (WebView containers, wrapper views, root containers) and updates the
 * web view size based on fullscreen state, root view dimensions, or the
 * ad size scaled to the available space.
 */
internal object SizeManager {

    /**
     * Sets width and height on a view's LayoutParams.
     *
     * Creates appropriate LayoutParams based on container type if missing.
     */
    fun setLayoutSize(view: ViewGroup?, width: Int, height: Int) {
        if (view == null)
            return

        var layoutParams = view.layoutParams

        // New params must match the parent layout type: the ad view gets RelativeLayout params,
        // the containers get LinearLayout params.
        if (layoutParams == null && view is VisxAdView)
            layoutParams = RelativeLayout.LayoutParams(width, height)
        else if (layoutParams == null && (view is VisxAdViewContainer || view is VisxContainerWrapperView))
            layoutParams = LinearLayout.LayoutParams(width, height)
        else if (layoutParams != null) {
            layoutParams.width = width
            layoutParams.height = height
        }

        // Views of other types without params are left unchanged.
        if (layoutParams != null)
            view.layoutParams = layoutParams
    }

    /**
     * Lets the container wrap its content and fits the web view to the full root view bounds.
     */
    fun fitContainerToRootView(adManager: VisxAdSDKManager) {
        val container = adManager.adViewContainer ?: return

        setLayoutSize(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Assumes the context is an Activity; any other context throws ClassCastException here.
        val rootView = (adManager.getContext() as Activity).findViewById<View>(android.R.id.content)!!.rootView
        val location = IntArray(2)
        rootView.getLocationOnScreen(location)
        val rect = Rect()
        // Only width and height of this rect are used, so the screen offset does not change the
        // result.
        rect.set(location[0], location[1], location[0] + rootView.width, location[1] + rootView.height)

        setLayoutSize(adManager.visxAdView, rect.width(), rect.height())
    }

    /**
     * Updates the main WebView size depending on:
     * - fullscreen mode
     * - ad size (DP), scaled down to fit the available space
     */
    fun updateContainerSize(adManager: VisxAdSDKManager) {
        val params = adManager.visxAdView?.layoutParams

        // Fullscreen ads take the root view size
        if (adManager.isFullscreen ) {
            val rootView = (adManager.getContext() as Activity)
                .findViewById<View>(android.R.id.content)!!.rootView

            val location = IntArray(2)
            rootView.getLocationOnScreen(location)

            val rect = Rect()
            rect.set(location[0], location[1], location[0] + rootView.width, location[1] + rootView.height)

            params?.height = rect.height()
            params?.width = rect.width()

        } else {
            val displayWidth = adManager.adWidth
            val displayHeight = adManager.adHeight

            val adWidth = DisplayUtil.dpToPx(displayWidth, adManager.getContext()) // ad width in pixels
            val adHeight = DisplayUtil.dpToPx(displayHeight, adManager.getContext()) // ad height in pixels

            var expWidth = adManager.availableSpace.width  // available width
            var expHeight = adManager.availableSpace.height  // available height

            var width: Int
            var height: Int

            val wFactor: Double  // width shrinking factor
            val hFactor: Double  // height shrinking factor

            // Calculate shrink scaling factor for width
            if (adWidth > expWidth) {
                // Scale factor below 1; height is scaled by the same factor to keep the aspect
                // ratio, e.g. ad 600x300 px into 300 px width gives 0.5 and 300x150.
                wFactor = expWidth / adWidth.toDouble()
                height = (adHeight * wFactor).toInt()
                width = expWidth
            } else {
                wFactor = 1.0
                width = adWidth
                height = adHeight
            }

            // Calculate shrink scaling factor for height
            hFactor = expHeight / adHeight.toDouble()
            // Height only takes over when it needs a stronger shrink than width did; e.g. ad
            // 400x300 px, space 300x150: wFactor 0.75 gives 300x225, hFactor 0.5 is smaller, so
            // the result is 200x150.
            if (adHeight > expHeight && hFactor < wFactor) {
                width = (adWidth * hFactor).toInt()
                height = expHeight
            }

            // Update layout size
            params?.width = width
            params?.height = height

        }
        // Params are computed on the calling thread but applied on the UI thread; when there is no
        // ad view, params is null and applyLayoutParams does nothing.
        adManager.runOnUiThread { applyLayoutParams(adManager, params) }
    }

    /**
     * Fits the web view to the root view when the ad is expanded or one of its
     * dimensions is 1; hides the container when there is no web view.
     */
    fun refreshContainerSize(adManager: VisxAdSDKManager) {

        // Proceeds only when the ad is expanded or either ad dimension equals 1; any other size
        // keeps the layout from updateContainerSize.
        if (adManager.adWidth != 1 && adManager.adHeight != 1 && adManager.mraidState != MraidProperties.State.EXPANDED )
            return

        if (adManager.visxAdView != null)
            adManager.runOnUiThread { fitContainerToRootView(adManager) }
         else
            adManager.adViewContainer?.visibility = View.GONE
    }

    /**
     * Applies layout parameters to the WebView and lets the container
     * wrap its content.
     */
    fun applyLayoutParams(adManager: VisxAdSDKManager, layoutParams: ViewGroup.LayoutParams?) {
        adManager.visxAdView?.let { webView ->
            adManager.adViewContainer?.let {
                // Params are applied only when both the ad view and its container exist; the
                // container then wraps the resized ad view.
                webView.layoutParams = layoutParams
                setLayoutSize(it, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }
}
