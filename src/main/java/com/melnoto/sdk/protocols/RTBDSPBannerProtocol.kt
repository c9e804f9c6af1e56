package com.melnoto.sdk.protocols

import android.util.Size
import android.view.View

/**
 * This protocol is the publicly exposed protocol for Banner network classes. Any network that
 * wants to be used as RTB Banner banner, needs to implement this protocol
 */
interface RTBDSPBannerProtocol : RTBDSPAdProtocol {
    /**
     * The bannerView is the current view that will be displayed to the user
     *
     * @return a View with the current content
     */
    val bannerView: View?

    /**
     * The adDelegate will notify the AppInterface Manager of events
     */
    var adDelegate: RTBDSPBannerDelegate?

    /**
     * If the ad sent to the Banner is rendered as a part of a different view, you should
     * take this into consideration for sizing.
     * The AppInterface will use the size for future transitions. Note that resizing should be
     * alpha invisible and should not interact with the auto refresh or cache scenarios
     *
     * @param size the new size of current bannerView. Note that this size always corresponds to
     * current DP.
     */
    fun setBannerSize(size: Size)
}
