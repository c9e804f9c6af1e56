/*
 * Callbacks through which a DSP reports its collected signal map or a failure message.
 */
package com.melnoto.sdk

import com.melnoto.sdk.protocols.RTBDSP

interface RTBDSPDelegate {
    fun didCollectSignals(dsp: RTBDSP, signals: Map<String, String>)
    fun didFailToCollectSignals(dsp: RTBDSP, error: String)
}
