package com.melnoto.sdk.protocols

import com.melnoto.sdk.RTBDSPDelegate

/**
 * RTBDSP is the protocol for DSP objects. They are responsible for interacting with different DSPs
 * connected to the ORTB sdk.
 */
interface RTBDSP {


    /**
     * The delegate will receive resulting signal information from the [loadSignals] call.
     */
    var signalsDelegate: RTBDSPDelegate?

    /**
     * The bidder name is used as unique identifier for protocol implementation
     */
    var bidderName: String

    /**
     * Load signals to prepare for bidding. The delegate's callback will notify of success, fail or timeouts.
     */
    fun loadSignals()


    /**
     * this function will be called if renderCreative needs to load main creative in webView
     */
    fun renderCreative(creative: String?, extraInfo: RTBBidderExtraInfo?)
}
