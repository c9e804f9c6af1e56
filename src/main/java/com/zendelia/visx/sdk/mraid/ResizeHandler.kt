/*
 * Resizes the MRAID ad view and puts it back. resize scales the resize properties from dp to
 * pixels, sizes the ad view and its container, and shifts the view by the offsets. It then marks
 * the ad RESIZED, turns on the close region and reports the size. closeResize undoes each of these
 * steps from the manager's initial size. Both methods do nothing without an ad view, and all their
 * work runs on the UI thread.
 */
package com.zendelia.visx.sdk.mraid

import android.view.ViewGroup
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.mraid.close.CloseHandler
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.display.SizeManager

/**
 * MRAID resize: the ad view takes the size (dp) and offsets of the resize properties; close puts
 * it back to its default size.
 */
class ResizeHandler(private val manager: VisxAdSDKManager, var resizeProperties: MraidProperties.ResizeProperties) {

    var isResizeActive: Boolean = false
        private set

    fun resize() {
        val adView = manager.visxAdView ?: return
        manager.runOnUiThread {
            val density = manager.getDensity()
            // resizeProperties is read when the UI-thread task runs, so a value set after calling
            // resize but before the task runs is the one applied.
            val props = resizeProperties
            // The container gets the full parent width and the new height, e.g. height 250 at
            // density 2.0 gives 500 px.
            SizeManager.setLayoutSize(manager.containerWrapperView, ViewGroup.LayoutParams.MATCH_PARENT, (props.height * density).toInt())
            adView.layoutParams = adView.layoutParams?.apply {
                width = (props.width * density).toInt()
                height = (props.height * density).toInt()
            }
            // The offsets move the view by translation only, so its layout position stays
            // unchanged.
            adView.translationX = props.offsetX * density
            adView.translationY = props.offsetY * density
            adView.requestLayout()
            isResizeActive = true
            manager.currentWidth = props.width
            manager.currentHeight = props.height
            manager.mraidState = MraidProperties.State.RESIZED
            adView.setState(MraidProperties.State.RESIZED)
            CloseHandler.setCloseRegionActive(manager, true)
            manager.getActionTracker().onAdSizeChanged(props.width, props.height)
        }
    }

    fun close() {
        closeResize()
    }

    fun closeResize() {
        // closeResize does nothing unless a resize has set isResizeActive.
        if (!isResizeActive) return
        val adView = manager.visxAdView ?: return
        manager.runOnUiThread {
            val density = manager.getDensity()
            adView.layoutParams = adView.layoutParams?.apply {
                width = (manager.initialWidth * density).toInt()
                height = (manager.initialHeight * density).toInt()
            }
            SizeManager.setLayoutSize(manager.containerWrapperView, ViewGroup.LayoutParams.MATCH_PARENT, (manager.initialHeight * density).toInt())
            adView.translationX = 0f
            adView.translationY = 0f
            adView.requestLayout()
            isResizeActive = false
            manager.currentWidth = manager.initialWidth
            manager.currentHeight = manager.initialHeight
            manager.mraidState = MraidProperties.State.DEFAULT
            adView.setState(MraidProperties.State.DEFAULT)
            CloseHandler.setCloseRegionActive(manager, false)
            manager.getActionTracker().onAdSizeChanged(manager.initialWidth, manager.initialHeight)
        }
    }
}
