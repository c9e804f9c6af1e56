package com.taltator.addapptr

/**
 * Data about AdNetwork impression information.
 */
data class AATKitNetworkImpression(
    /**
     * The publisher revenue for an impression.
     */
    val price: Double,

    /**
     * The currency associated to value for an impression ISO 4217 currency code.
     */
    val currencyCode: String,

    /**
     * The precision of value for an impression.
     */
    val precisionType: ImpressionPricePrecisionType
)
