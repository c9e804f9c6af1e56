package com.zendelia.visx.sdk.adview.effect

import android.view.View
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler
import com.zendelia.visx.sdk.remote_config.validator.ConfigValidatorUtil
import java.util.Timer
import java.util.TimerTask

/**
 * This Class holds all the methods for executing Effect
 */
internal object Effect {

    /**
     * Validates the placement parameters of the remote config for the set placement effect
     */
    fun validateSetPlacementEffect(manager: VisxAdSDKManager) {
        RemoteConfigHandler.getInstance()?.getConfigurationsForAdUnit(
            manager.adUnitId, "placement")?.apply {
            forEach {
                if (it.valueType == "Boolean" && it.name == "inline.disableSetPlacementEffect") {
                    ConfigValidatorUtil.checkForTypeAndExclusiveParam()
                }
            }
        }
    }

    /**
     * Scrolling will trigger effect update
     * SetPlacementEffect
     */
    fun scrollForEffectUpdate(anchor: View?) {
        // Only scrollable anchors get the nudge. A RecyclerView without children has nothing to
        // scroll, so it is skipped.
        if (anchor is ScrollView
            || anchor is NestedScrollView
            || anchor is RecyclerView && anchor.childCount > 0
        ) Timer().schedule(object : TimerTask() {
            override fun run() {
                anchor.post {
                    try {
                        // A one-pixel scroll fires the anchor's scroll listeners so the placement
                        // effect is recomputed. Any throwable is logged here so it does not escape the
                        // posted task on the main thread.
                        anchor.scrollBy(0, 1)
                    } catch (e: Throwable) {
                        VISXLog.logWarning("VJ_TEST $e")
                    }
                }
            }
        }, 150)
    }
}
