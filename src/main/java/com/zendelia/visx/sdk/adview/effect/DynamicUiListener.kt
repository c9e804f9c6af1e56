package com.zendelia.visx.sdk.adview.effect

import android.view.View
import android.view.ViewTreeObserver
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.util.display.DisplayUtil

/**
 * Layout listener to check if the view size and position are altered
 */
class DynamicUiListener(
        private val view: View,
        private val manager: VisxAdSDKManager,
        private val handler: DynamicViewHandler
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // A hidden view still triggers an effect update but skips height tracking.
        if (view.visibility == View.GONE) {
            Effect.scrollForEffectUpdate(manager.anchorView)
            return
        }

        // The base height is captured once, from the first non-zero height.
        if (view.height > 0 && handler.baseHeight == -1) {
            handler.previousHeight = view.height
            handler.baseHeight = view.height
        }

        handler.currentHeight = view.height

        // if the anchorView has detected change or, more specific to height
        if (DynamicViewHandler.hasHeightChanged(handler)) {
            // update the state
            handler.previousHeight = handler.currentHeight

            //Recalculate the print region
            if(manager.anchorView!=null) {
                // The understitial bounds follow the anchor's visible frame after each height
                // change.
                val visibleFrame = DisplayUtil.getVisibleRect(manager.anchorView!!)
                manager.adViewContainer?.understitialHandler?.topBound = visibleFrame.top
                manager.adViewContainer?.understitialHandler?.bottomBound = visibleFrame.bottom
            }

            Effect.scrollForEffectUpdate(manager.anchorView)
        }
    }
}
