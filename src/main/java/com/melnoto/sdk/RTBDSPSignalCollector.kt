package com.melnoto.sdk

import com.melnoto.sdk.callback.TaskTimeoutHandler
import com.melnoto.sdk.collect.CollectionResult
import com.melnoto.sdk.collect.DelayedAction
import com.melnoto.sdk.collect.LogTag
import com.melnoto.sdk.collect.Logger2
import com.melnoto.sdk.collect.TimeoutTask
import com.melnoto.sdk.protocols.RTBDSP
import java.util.Timer

class RTBDSPSignalCollector : RTBDSPDelegate {

    internal var timedOut = false
    private var signalBatch: DelayedAction? = null
    private val timeoutSeconds = 5L

    internal val signals = hashMapOf<String, String>()
    internal val errors = arrayListOf<String>()

    private val logTagProvider = LogTag { "RTBDSPSignalCollector" }

    /**
     * A null or empty list completes at once with an empty map and list.
     */
    fun collectSignal(dsps: List<RTBDSP>?, completion: (Map<String, String>, List<String>) -> Unit) {
        timedOut = false
        // Each load sends only the signals and errors of its own collection.
        signals.clear()
        errors.clear()

        if (dsps.isNullOrEmpty()) {
            completion(emptyMap(), emptyList())
            return
        }

        // A fresh batch per call. The timeout is kept in seconds and scaled when scheduled: 5
        // becomes 5000 ms.
        signalBatch = DelayedAction(
            TaskTimeoutHandler(
                completion,
                this
            ),
            timeoutSeconds,
        )
        for (dsp in dsps) {
            // The delegate is set before loadSignals, so an answer that arrives at once still
            // reaches this collector.
            dsp.signalsDelegate = this
            // one pending slot per DSP; the timeout timer starts with the first one
            signalBatch?.apply {
                synchronized(this) {
                    this.retryCount += 1
                    if (this.timer == null) {
                        this.timer = Timer()
                        this.timer!!.schedule(
                            TimeoutTask(this),
                            this.delayMillis * 1_000
                        )
                    }
                }
            }
        }
        // Every DSP holds its pending slot before any is asked, so a quick answer cannot complete
        // the batch while others are still to be asked.
        dsps.forEach { it.loadSignals() }
    }

    // Delegate
    override fun didCollectSignals(dsp: RTBDSP, signals: Map<String, String>) {
        if (timedOut) {
            Logger2.i(logTagProvider) { "did collect signals from $dsp but after timeout, will be ignored" }
        } else {
            Logger2.i(logTagProvider) { "did collect signals from $dsp" }
        }

        // Signals are merged even after the timeout; a key from a later DSP overwrites the same
        // key from an earlier one.
        this.signals.putAll(signals)

        signalBatch?.apply {
            synchronized(this) {
                this.retryCount -= 1
                // When every DSP has answered, the timer is cancelled and cleared before the
                // action runs.
                // After a timeout the batch has already been completed.
                if (this.retryCount <= 0 && !timedOut) {
                    this.timer?.cancel()
                    this.timer = null
                    this.action(CollectionResult.COMPLETED)
                }
            }
        }
    }

    override fun didFailToCollectSignals(dsp: RTBDSP, error: String) {
        Logger2.i(logTagProvider) { "did fail to collect signals from $dsp" }

        // A failure counts toward the pending total just like a success.
        this.errors.add(error)

        signalBatch?.apply {
            synchronized(this) {
                this.retryCount -= 1
                // After a timeout the batch has already been completed.
                if (this.retryCount <= 0 && !timedOut) {
                    this.timer?.cancel()
                    this.timer = null
                    this.action(CollectionResult.COMPLETED)
                }
            }
        }
    }
}
