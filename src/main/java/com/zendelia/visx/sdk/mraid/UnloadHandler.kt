package com.zendelia.visx.sdk.mraid

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.display.SizeManager

/** MRAID unload: the creative gives up its placement; the ad is hidden and the placement stopped. */
object UnloadHandler {
    fun unload(manager: VisxAdSDKManager) {
        manager.runOnUiThread {
            manager.mraidState = MraidProperties.State.HIDDEN
            manager.visxAdView?.setState(MraidProperties.State.HIDDEN)
            // A 0 × 0 wrapper takes the placement out of the layout.
            SizeManager.setLayoutSize(manager.containerWrapperView, 0, 0)
            if (manager.isInterstitial) manager.closeInterstitial()
            manager.getActionTracker().onAdClosed()
            // stop runs last, after the tracker has been told the ad closed.
            manager.stop()
        }
    }
}
