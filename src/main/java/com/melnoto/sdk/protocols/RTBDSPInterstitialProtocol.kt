package com.melnoto.sdk.protocols

import android.app.Activity

/**
 * This protocol is the publicly exposed protocol for Interstitial classes. Any network that wants
 * to be used as RTB Interstitial banner, needs to implement this protocol
 */
interface RTBDSPInterstitialProtocol : RTBDSPAdProtocol {
    /**
     * The activity may be null here, unlike resume(activity), which requires a non-null one.
     */
    fun show(activity: Activity?): Boolean


    /**
     * The adDelegate will notify the AppInterface Manager of events
     */
    var adDelegate: RTBDSPInterstitialDelegate?
}
