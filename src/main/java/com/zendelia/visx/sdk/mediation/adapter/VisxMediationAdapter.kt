package com.zendelia.visx.sdk.mediation.adapter

import android.content.Context
import com.zendelia.visx.sdk.mediation.VISXMediationEventListener

/**
 * Ad adapters abstract the differences in API of individual ad sources.
 */
interface VisxMediationAdapter {

    /**
     * Starts the ad request of the ad source with the given targeting parameters
     * and reports its result to the event listener
     */
    fun loadAd(
        targetingParams: Map<String, String>?,
        context: Context,
        eventListener: VISXMediationEventListener
    )

    /**
     * Shows the ad of the ad source
     */
    fun show()

    /**
     * Destroys the ad of the ad source
     */
    fun destroy()

}
