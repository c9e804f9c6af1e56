package com.zendelia.visx.sdk.adview.viewability

/**
 * Receives exposure as a percentage from 0 to 100, the value given to
 * VisxAdView.setExposedPercentage.
 */
interface ExposureChangeListener
{
    /**
     * Child classes should implement this method and/or use their own "Normal" methods to receive Exposure percent updates.
     * @param newValue [Double] the exposure percent
     */
    fun onExposureChanged(newValue: Double)
}
