package com.taltator.addapptr

/**
 * Enum that indicates the precision of value object for each impression.
 */
enum class ImpressionPricePrecisionType {
    /**
     * Used if network doesn't provide precision type.
     */
    UNKNOWN,

    /**
     * The impression revenue amount is estimated. Used to indicate limited information available.
     */
    ESTIMATED,

    /**
     * The impression revenue amount is based on a minimum price negotiated in a deal.
     */
    FLOOR_PRICE,

    /**
     * The impression revenue amount is based on the value sent to or provided by the SDK partner.
     */
    PUBLISHER_PROVIDED,

    /**
     * The impression revenue amount is exact.
     */
    PRECISE
}
