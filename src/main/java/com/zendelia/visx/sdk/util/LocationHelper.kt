/*
 * Keeps the latest device location in shared fields that updateLocation overwrites. Latitude and
 * longitude read -999.9 until the first update.
 */
package com.zendelia.visx.sdk.util

import android.location.Location
import java.util.Date
import java.util.concurrent.TimeUnit

object LocationHelper {
    var latitude = -999.9
    var longitude = -999.9
    var provider = ""
    var accuracy: Float = 0f
    var ageSeconds: Long = 0L
    var locationAvailable : Boolean = false

    fun updateLocation(location: Location) {
        latitude = location.latitude
        longitude = location.longitude
        provider = location.provider ?: ""
        accuracy = location.accuracy

        val locationTime = location.time
        val date = Date(locationTime)
        // A fix taken 90,500 ms ago gives 90 seconds.
        ageSeconds = TimeUnit.MILLISECONDS.toSeconds(Date().time - date.time)
    }
}
