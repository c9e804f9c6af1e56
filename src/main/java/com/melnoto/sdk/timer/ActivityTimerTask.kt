/*
 * Timer task that shows a fullscreen activity's close button when it fires.
 */
package com.melnoto.sdk.timer

import android.view.View
import com.melnoto.sdk.internal.adformats.fullscreen.RTBFullscreenActivity
import java.util.TimerTask

internal class ActivityTimerTask(val activity: RTBFullscreenActivity): TimerTask() {

    private fun revealView(activity: RTBFullscreenActivity) {
        activity.closeButton?.visibility = View.VISIBLE
    }

    override fun run() {
        // A TimerTask runs on the timer's thread, so the view change is posted to the UI thread.
        activity.runOnUiThread { revealView(activity) }

    }
}
