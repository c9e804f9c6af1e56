package com.taltator.addapptr.internal.config

/**
 * A rule a placement can pick; lastTryTimestamp is bookkeeping and takes no part in equality.
 */
abstract class AbstractAdConfig {
    abstract val priority: Int
    abstract val percentage: Int
    /**
     * Declared in the base class, outside AdConfig's constructor, so AdConfig's equals and
     * hashCode ignore it.
     */
    var lastTryTimestamp: Long = 0L
}
