/*
 * Resizes the ad web view and its container to the manager's adViewWidth and adViewHeight on the
 * UI thread, with optional invalidation of both views and re-attachment of the understitial
 * handler. redraw only posts the work to the UI thread; redrawViews performs it and does nothing
 * unless both views exist.
 */
package com.zendelia.visx.sdk.util.display

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.effect.UnderstitialHandler

object ReDraw {
    internal fun redraw(adSdkManager: VisxAdSDKManager, invalidate: Boolean, realign: Boolean) {
        adSdkManager.runOnUiThread {
            redrawViews(adSdkManager = adSdkManager, invalidate = invalidate, realign = realign)
        }
    }

    private fun redrawViews(adSdkManager: VisxAdSDKManager, invalidate: Boolean, realign: Boolean) {
        // Both views get the same pixel size, converted from the dp values stored on the manager.
        if (adSdkManager.visxAdView != null && adSdkManager.containerView != null) {
            // Layouting new webview proportions
            SizeManager.setLayoutSize(
                view = adSdkManager.visxAdView,
                width = DisplayUtil.dpToPx(adSdkManager.adViewWidth, adSdkManager.getContext()),
                height = DisplayUtil.dpToPx(adSdkManager.adViewHeight, adSdkManager.getContext()),
            )

            // Layouting new container proportions
            SizeManager.setLayoutSize(
                view = adSdkManager.containerView,
                width = DisplayUtil.dpToPx(adSdkManager.adViewWidth, adSdkManager.getContext()),
                height = DisplayUtil.dpToPx(adSdkManager.adViewHeight, adSdkManager.getContext()),
            )

            if (invalidate) {
                adSdkManager.visxAdView?.invalidate()
                adSdkManager.containerView?.invalidate()
            }

            // Re-align the understitial and cancel the manual understitial timer
            if (realign) {
                UnderstitialHandler.attachHandler(adSdkManager)
                adSdkManager.manualUnderstitialHandler?.timer?.cancel()
            }
        }
    }
}
