package com.melnoto.sdk.protocols

import android.app.Activity

/**
 * When we start to load and show Ads, we have to communicate with the view controller layer as for
 * which view controller is showing an ad
 */
interface RTBDSPAdProtocol : RTBDSP {
    /**
     * Activity needed for dispatching of events like Rewarded etc
     */
    var activity: Activity?

    /**
     * this is the auction id of the current DSP selected in the auction process.
     */
    var requestId: String?

    /**
     * This is the ID of the ad selected by the auction process. The creative needs to use this id to
     * generate events that the SDK will interpret and dispatch as appropriate.
     */
    var adID: String?

    /**
     * If the DSP layer supports it, the network may be paused. This is typically called when the
     * AppInterface is paused (activity pause).
     */
    fun pause()


    /**
     * If the DSP layer supports it, the network implementation should resume. This is called when the
     * AppInterface is resumed (activity resume).
     */
    fun resume(activity: Activity)


    /**
     * If the DSP layer supports it, the network implementation should unload an ad. This is called
     * when the AppInterface is paused (activity pause) or when the Ad is dismissed.
     */
    fun unload()
}
