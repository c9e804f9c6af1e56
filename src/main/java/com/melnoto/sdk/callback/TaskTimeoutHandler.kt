/*
 * Maps the outcome of a signal collection run onto a signals callback. Completion forwards the
 * collector's signals and errors, a timeout first appends a timeout error, and any other result is
 * ignored.
 */
package com.melnoto.sdk.callback

import com.melnoto.sdk.RTBDSPSignalCollector
import com.melnoto.sdk.collect.CollectionResult

class TaskTimeoutHandler(private val signalsCallback: (Map<String, String>, List<String>) -> Unit, private val collector : RTBDSPSignalCollector): (CollectionResult) -> Unit {

    override fun invoke(result: CollectionResult) {

        when(result) {

            CollectionResult.COMPLETED -> {
                signalsCallback.invoke(collector.signals, collector.errors)
            }

            CollectionResult.TIMED_OUT -> {
                collector.errors.add("Remaining tasks timed out.")
                signalsCallback.invoke(collector.signals, collector.errors)
                // This is set only after the callback returns, so the callback still sees timedOut
                // as it was before.
                collector.timedOut = true
            }

            else -> {}

        }
    }
}
