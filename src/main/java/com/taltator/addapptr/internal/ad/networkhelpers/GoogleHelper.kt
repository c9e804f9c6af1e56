package com.taltator.addapptr.internal.ad.networkhelpers

import com.taltator.addapptr.ImpressionPricePrecisionType

internal object GoogleHelper {

    /**
     * Converts a Google precision type (1 estimated, 2 publisher provided, 3 precise,
     * anything else unknown) to the corresponding value from [ImpressionPricePrecisionType]
     */
    fun aatKitPrecisionFrom(precisionType: Int): ImpressionPricePrecisionType = when (precisionType) {
        3 -> ImpressionPricePrecisionType.PRECISE
        1 -> ImpressionPricePrecisionType.ESTIMATED
        2 -> ImpressionPricePrecisionType.PUBLISHER_PROVIDED
        else -> ImpressionPricePrecisionType.UNKNOWN
    }

}
