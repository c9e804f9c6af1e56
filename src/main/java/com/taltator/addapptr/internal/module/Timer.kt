package com.taltator.addapptr.internal.module

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/**
 * Runs [action] after [intervalMs] (again every interval when [repeating]), on the main thread or,
 * with [backgroundThread], on a thread of its own. stop() cancels; destroy() also ends the thread.
 */
class Timer(
    private val intervalMs: Long,
    private val action: () -> Unit,
    private val repeating: Boolean,
    backgroundThread: Boolean
) {
    private val thread: HandlerThread? = if (backgroundThread) HandlerThread("AATKit-Timer").apply { start() } else null
    private val handler = Handler(thread?.looper ?: Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            // The next run is posted before action runs, so the interval counts from the start of
            // this tick.
            if (repeating) handler.postDelayed(this, intervalMs)
            action()
        }
    }

    fun start() {
        // Removing first means a second start() restarts the wait instead of queuing a second
        // tick.
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, intervalMs)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }

    fun destroy() {
        stop()
        // After quitSafely the thread cannot run ticks again, so the timer is not restarted after
        // destroy().
        thread?.quitSafely()
    }
}
