/*
 * Returns the newest last-known location for ad targeting. It needs init to have been called, geo
 * tracking to be switched on, and coarse or fine location permission to be granted. Otherwise it
 * returns null.
 */
package com.taltator.addapptr.internal.module

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager

/**
 * Last known location for ad targeting, only while geo tracking is enabled and the app holds a
 * location permission.
 */
object LocationUtils {
    private var context: Context? = null

    var isGeoTrackingEnabled: Boolean = false

    fun init(context: Context) {
        // The application context is stored, so an Activity passed in is not held on to.
        this.context = context.applicationContext
    }

    fun getLocation(): Location? {
        val ctx = context ?: return null
        if (!isGeoTrackingEnabled) return null
        // Either coarse or fine permission is enough.
        val granted = listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .any { ctx.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return null
        val manager = ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            // Reads the last fix from each enabled provider and keeps the one with the greatest
            // time. The result is null when no provider has a fix or when a SecurityException is
            // thrown.
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }
}
