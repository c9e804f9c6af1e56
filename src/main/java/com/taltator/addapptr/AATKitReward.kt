package com.taltator.addapptr

/**
 * Reward a network reports for a watched rewarded ad.
 */
class AATKitReward(val name: String, val value: String) {
    /**
     * Prints both fields exactly as given.
     */
    override fun toString() = "AATKitReward(name=$name, value=$value)"
}
