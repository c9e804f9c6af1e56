package com.zendelia.visx.sdk.adview.viewability

/** Holds the current exposure percentage and the listeners told about its changes. */
class ExposureChangeObservable {
    var currentExposure: Double = 0.0
    val listeners: MutableList<ExposureChangeListener> = ArrayList()

    /**
     * The same listener added twice is held twice, and each remove takes away only one copy.
     */
    fun addListener(listener: ExposureChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ExposureChangeListener) {
        listeners.remove(listener)
    }
}
