package com.taltator.addapptr.internal.config

/**
 * Per-placement settings from the rules: the share used to pick among several configs of one
 * placement, and its frequency caps (0 = no cap; minTimeBetweenImpressions in seconds).
 */
class PlacementConfig(
    val placementName: String,
    val share: Int,
    val maxImpressionsPerSession: Int,
    val maxImpressionsPerHour: Int,
    val maxImpressionsPerDay: Int,
    val maxImpressionsPerWeek: Int,
    val maxImpressionPerMonth: Int,
    val minTimeBetweenImpressions: Int
) {
    /**
     * Only name and share appear; the caps are not printed.
     */
    override fun toString() = "PlacementConfig($placementName, share=$share)"
}
