package com.zendelia.visx.sdk.adview.effect

import android.view.View

/**
 * A helper for DynamicUiListener
 */
class DynamicViewHandler {
    // previous anchorView height
    var previousHeight: Int

    // current anchorView height
    var currentHeight: Int

    // base anchorView height
    var baseHeight: Int

    // anchorView altered by creative
    var anchorView: View?

    // dynamicUi listener
    var layoutListener: DynamicUiListener?

    init {
        // -1 means no base height captured yet; DynamicUiListener fills it from the first non-zero
        // height.
        previousHeight = -1
        baseHeight = -1
        currentHeight = previousHeight
        anchorView = null
        layoutListener = null
    }

    fun release() {
        // Release resets previous and current heights to 0 but keeps baseHeight, so the base is
        // never captured again.
        previousHeight = 0
        currentHeight = previousHeight
        // clear and kill the view layout listener
        if (anchorView != null && layoutListener != null) {
            // The listener is removed from the same anchor observer it was registered on.
            anchorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        }
        anchorView = null
        layoutListener = null
    }
    
    companion object {
        fun hasHeightChanged(handler: DynamicViewHandler): Boolean {
            return handler.currentHeight != handler.previousHeight
        }
    }
}
