package com.zendelia.visx.sdk.adview.effect

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler
import com.zendelia.visx.sdk.remote_config.validator.ConfigValidatorUtil
import java.util.Timer

/**
 * This Handler holds the state for moving the ad view manually as an understitial
 */

internal class ManualUnderstitialHandler {
    /**
     * This is the y offset last applied to the ad view. It starts at 0, the view's origin.
     */
    var lastY = 0f
    var timer: Timer? = null

    /** Starts a manual understitial run from the ad view's origin. */
    fun initialize(manager: VisxAdSDKManager) {
        timer?.cancel()
        timer = null
        lastY = 0f
        validateDisableExposureUnderstitial(manager)
    }

    companion object {
        internal val TAG = ManualUnderstitialHandler::class.java.simpleName

        /**
         * Validates the placement parameters of the remote config for the exposure understitial
         */
        internal fun validateDisableExposureUnderstitial(manager: VisxAdSDKManager) {
            RemoteConfigHandler.getInstance()
                ?.getConfigurationsForAdUnit(manager.adUnitId, "placement")?.apply {
                    forEach {
                        if (it.name == "inline.disableExposureUnderstitial" && it.valueType == "Boolean") {
                            ConfigValidatorUtil.checkForTypeAndExclusiveParam()
                        }
                    }
                }
        }
    }

    /**
     * Each timer tick uses this check to avoid setting the same y again. It is an exact float
     * comparison.
     */
    fun differsFromLastY(newY: Float): Boolean {
        return newY != lastY
    }
}
