/*
 * Copies the first entry of the size array into both the ad view and publisher dimensions of the
 * manager and sets an inline placement; an empty array throws on index 0.
 */
package com.zendelia.visx.sdk.util.ad

import android.util.Size
import com.zendelia.visx.sdk.VisxAdSDKManager

object AdSizeHandler {
    internal fun applySizes(adSdkManager: VisxAdSDKManager, foundSizes: Array<Size>) {
        val size = foundSizes[0]
        adSdkManager.adViewWidth = size.width
        adSdkManager.adViewHeight = size.height
        adSdkManager.publisherWidth = size.width
        adSdkManager.publisherHeight = size.height
        adSdkManager.placementType = PlacementType.INLINE
    }
}
