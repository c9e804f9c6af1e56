package com.taltator.addapptr

/**
 * A named place in the app where ads are shown; the name is matched against the rules.
 */
interface Placement {
    /**
     * Must match a placement name in the rules for the placement to get ads.
     */
    val name: String
}
