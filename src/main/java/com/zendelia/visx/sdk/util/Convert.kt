/*
 * Converts text to numbers after trimming it. toInt and parseNumber return 0 on bad text, while
 * parseDouble and parseInt throw NumberFormatException.
 */
package com.zendelia.visx.sdk.util

object Convert {
    /** 0 for null, empty or invalid text; decimals are truncated. */
    @JvmStatic
    fun toInt(value: String?): Int {
        if (value.isNullOrBlank()) return 0
        // For example, "12" gives 12 and " 3.9" gives 3.
        return value.trim().toIntOrNull() ?: value.trim().toDoubleOrNull()?.toInt() ?: 0
    }

    @JvmStatic
    fun parseNumber(value: String): Double = value.trim().toDoubleOrNull() ?: 0.0

    @JvmStatic
    fun parseDouble(value: String): Double = value.trim().toDouble()

    @JvmStatic
    fun parseInt(value: String): Int = value.trim().toInt()
}
