/*
 * Converts dp to pixels by the display density, rounded: 10 dp at density 1.5 gives 15.
 */
package com.taltator.addapptr.internal.module

import android.content.Context
import kotlin.math.roundToInt

object Utils {
    fun convertDpToPixel(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density).roundToInt()
}
