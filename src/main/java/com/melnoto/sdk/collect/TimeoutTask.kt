package com.melnoto.sdk.collect

import java.util.TimerTask

/**
 * Ends a signal collection batch whose DSPs did not all answer in time.
 */
class TimeoutTask(private val batch: DelayedAction) : TimerTask() {
    override fun run() {
        // Holding the batch lock makes the timer check and the clearing one step, so two runs
        // cannot both call action.
        synchronized(batch) {
            // A batch whose DSPs all answered has already cleared its timer.
            if (batch.timer == null) return
            batch.timer = null
            batch.action(CollectionResult.TIMED_OUT)
        }
    }
}
