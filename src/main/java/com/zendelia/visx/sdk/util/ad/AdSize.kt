/*
 * Wraps an android.util.Size together with a PlacementType and exposes a fixed set of preset ad
 * formats as static fields that Java can see. The constructors are internal, so code outside the
 * module picks one of the presets. Width and height read straight through to the wrapped Size.
 */
package com.zendelia.visx.sdk.util.ad

import android.util.Size

class AdSize internal constructor(private val size: Size, val placementType: PlacementType) {
    /**
     * Uses INLINE as the placement type when only a size is given.
     */
    internal constructor(size: Size) : this(size, PlacementType.INLINE)

    val width: Int
        get() = size.width
    val height: Int
        get() = size.height

    /**
     * Every preset is INLINE except the three INTERSTITIAL ones. Several presets share dimensions,
     * such as 300x600 and 300x250, and differ only in name.
     */
    companion object {
        @JvmField
        val SMARTPHONE_300x50 = AdSize(Size(300, 50), PlacementType.INLINE)
        @JvmField
        val SMARTPHONE_300x75 = AdSize(Size(300, 75), PlacementType.INLINE)
        @JvmField
        val SMARTPHONE_300x150 = AdSize(Size(300, 150), PlacementType.INLINE)
        @JvmField
        val SMARTPHONE_320x50 = AdSize(Size(320, 50), PlacementType.INLINE)
        @JvmField
        val BILLBOARD_970x250 = AdSize(Size(970, 250), PlacementType.INLINE)
        @JvmField
        val LEADERBOARD_728x90 = AdSize(Size(728, 90), PlacementType.INLINE)
        @JvmField
        val PUSHDOWN_970x90 = AdSize(Size(970, 90), PlacementType.INLINE)
        @JvmField
        val HALFPAGE_300x600 = AdSize(Size(300, 600), PlacementType.INLINE)
        @JvmField
        val PORTRAIT_300x1050 = AdSize(Size(300, 1050), PlacementType.INLINE)
        @JvmField
        val SKYSCRAPER_160x60 = AdSize(Size(160, 60), PlacementType.INLINE)
        @JvmField
        val UNDERSTITIAL_320x480 = AdSize(Size(320, 480), PlacementType.INLINE)
        @JvmField
        val UNDERSTITIAL_300x600 = AdSize(Size(300, 600), PlacementType.INLINE)
        @JvmField
        val MEDIUM_RECTANGLE_300x150 = AdSize(Size(300, 150), PlacementType.INLINE)
        @JvmField
        val MEDIUM_RECTANGLE_300x250 = AdSize(Size(300, 250), PlacementType.INLINE)
        @JvmField
        val UNDERSTITIAL_300x250 = AdSize(Size(300, 250), PlacementType.INLINE)
        @JvmField
        val INTERSTITIAL_1x1 = AdSize(Size(1, 1), PlacementType.INTERSTITIAL)
        @JvmField
        val INTERSTITIAL_320x480 = AdSize(Size(320, 480), PlacementType.INTERSTITIAL)
        @JvmField
        val INTERSTITIAL_300x600 = AdSize(Size(300, 600), PlacementType.INTERSTITIAL)
    }
}
