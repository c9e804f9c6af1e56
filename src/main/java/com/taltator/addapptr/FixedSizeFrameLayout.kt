/*
 * A FrameLayout that keeps a fixed size, taken as pixels or converted from dp once in init. That
 * size becomes the layout params and, in onMeasure, is reconciled with each parent spec by
 * adjustDimensionSpec.
 */
package com.taltator.addapptr

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.taltator.addapptr.internal.module.Utils

open class FixedSizeFrameLayout(context: Context, width: Int, height: Int, dimensionsInPixels: Boolean) : FrameLayout(context) {
    protected val myWidth: Int
    protected val myHeight: Int

    init {
        if (dimensionsInPixels) {
            myWidth = width
            myHeight = height
        } else {
            myWidth = if (width != 0) Utils.convertDpToPixel(this.context, width) else 0
            myHeight = if (height != 0) Utils.convertDpToPixel(this.context, height) else 0
        }

        layoutParams = ViewGroup.LayoutParams(myWidth, myHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent specs are rewritten only when both sizes are positive; otherwise they pass
        // through unchanged.
        if (myWidth > 0 && myHeight > 0) {
            val adjustedWidthMeasureSpec = adjustDimensionSpec(widthMeasureSpec, myWidth)
            val adjustedHeightMeasureSpec = adjustDimensionSpec(heightMeasureSpec, myHeight)

            super.onMeasure(adjustedWidthMeasureSpec, adjustedHeightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun adjustDimensionSpec(dimensionSpec: Int, preferredDimensionSize: Int): Int {
        val size = MeasureSpec.getSize(dimensionSpec)
        val mode = MeasureSpec.getMode(dimensionSpec)
        var adjustedSize = preferredDimensionSize
        val adjustedMode = when (mode) {
            // AT_MOST caps the preferred size at the parent's limit: preferred 320 with a limit of
            // 300 measures 300.
            MeasureSpec.AT_MOST -> {
                adjustedSize = adjustedSize.coerceAtMost(size)
                MeasureSpec.AT_MOST
            }
            // With no parent limit, the preferred size is used exactly.
            MeasureSpec.UNSPECIFIED -> MeasureSpec.EXACTLY
            // An EXACTLY spec from the parent wins over the preferred size.
            MeasureSpec.EXACTLY -> {
                adjustedSize = size
                MeasureSpec.EXACTLY
            }
            else -> MeasureSpec.EXACTLY
        }
        return MeasureSpec.makeMeasureSpec(adjustedSize, adjustedMode)
    }
}
