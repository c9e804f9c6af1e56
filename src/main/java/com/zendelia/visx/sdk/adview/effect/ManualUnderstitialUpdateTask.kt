package com.zendelia.visx.sdk.adview.effect

import android.graphics.Rect
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.util.display.DisplayUtil
import java.util.TimerTask

/**
 * Timer task that sets the y offset of the ad view from its exposure and the visible part of the ad container
 */
//manually Understitial update yoffset
internal class ManualUnderstitialUpdateTask(
    private val handler: ManualUnderstitialHandler,
    private val manager: VisxAdSDKManager
) : TimerTask() {
    override fun run() {
        val exposure = manager.visxAdView?.exposureChange ?: 0.0
        // A zero, negative or missing exposure leaves the ad view where it is, because a null ad
        // view counts as 0.0.
        if (!(exposure <= 0.0)) {
            if (manager.visxAdView?.exposureChange == 100.0) {
                // fully exposed: the ad view goes back to its origin
                if (handler.differsFromLastY(0f)) {
                    handler.lastY = 0f
                    manager.visxAdView?.y = 0f
                }
            } else {
                val visibleRect = Rect()
                manager.adContainer?.getLocalVisibleRect(visibleRect)
                val visibleTop = visibleRect.top.toFloat()
                val visibleBottom = visibleRect.bottom.toFloat()
                val location = IntArray(2)
                manager.adContainer?.getLocationInWindow(location)
                val locationY = location[1]
                // When the container's top is clipped, the ad is shifted down by the clipped
                // amount so it stays pinned to the visible top. For example, visibleTop 40 gives y
                // = 40.
                if (visibleTop > 0f) {
                    if (handler.differsFromLastY(visibleTop)) {
                        handler.lastY = visibleTop
                        manager.visxAdView?.y = visibleTop
                    }
                } else if (locationY <= DisplayUtil.getVisibleRect(manager.adContainer).bottom) {
                    // When the bottom is clipped, the ad's bottom is aligned with the visible
                    // bottom. For example, height 250 and visibleBottom 180 give y = -70.
                    val newY = -((manager.visxAdView?.height ?: 0) - visibleBottom)
                    if (handler.differsFromLastY(newY)) {
                        handler.lastY = newY
                        manager.visxAdView?.y = newY
                    }
                }
            }
        }
    }

}
