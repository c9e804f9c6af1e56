package com.melnoto.sdk.collect

/** How a signal collection batch ended: every DSP answered, or the timeout fired first. */
enum class CollectionResult {
    COMPLETED,
    /**
     * TimeoutTask sends this only while the batch's timer is still set.
     */
    TIMED_OUT
}
