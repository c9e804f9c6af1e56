/*
 * Pairs a collapse position with a minimum delay; the short constructor uses zero seconds.
 */
package com.taltator.addapptr

class CollapsibleBannerOptions(val position: CollapsiblePosition, val minDelayInSeconds: Int) {
    enum class CollapsiblePosition(val value: String){
        TOP("top"),
        BOTTOM("bottom")
    }

    constructor(position: CollapsiblePosition) : this(position, 0)
}
