/*
 * Supplies the device's last known location, plus latitude and longitude as floats, and returns
 * null when geo tracking is off, locationManager is unset, no usable permission and enabled
 * provider pair exists, or the lookup throws SecurityException. locationManager and
 * applicationContext must be assigned before getLocation runs; applicationContext is lateinit, so
 * reading it unset throws instead of returning null. getLatitude and getLongitude each call
 * getLocation on their own, so the two values come from separate lookups.
 */
package com.melnoto.sdk.device

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.util.Log

import com.melnoto.sdk.RTBSDKManager
import com.melnoto.sdk.collect.LogTag
import com.melnoto.sdk.collect.Logger2

import java.lang.ref.WeakReference

object GeoHelper : LogTag {

    var locationManager: LocationManager? = null
    /**
     * Held weakly: once the Context is gone, get() is null, the comparison with PERMISSION_GRANTED
     * is false, and getLocation falls to the no-permission branch.
     */
    lateinit var applicationContext: WeakReference<Context>

    @SuppressLint("MissingPermission")
    fun getLatitude(): Float? {
        return getLocation()?.latitude?.toFloat()
    }

    @SuppressLint("MissingPermission")
    fun getLocation(): Location? {
        // Check if geolocation tracking is enabled
        if (!RTBSDKManager.useGeoLocation) {
            if (Logger2.isLoggable(Log.VERBOSE)) {
                Logger2.printLong(Log.VERBOSE, Logger2.formatMessage(this, "Geo tracking disabled."))
            }
            return null
        }

        // The return inside run exits getLocation with null, not just the block.
        val locManager = locationManager ?: run {
            if (Logger2.isLoggable(Log.ERROR)) {
                Logger2.printLong(Log.ERROR, Logger2.formatMessage(this, "Location Manager not initialized"))
            }
            return null
        }

        // Only SecurityException is caught here; other exceptions pass to the caller.
        return try {
            // Check app permissions for location access
            val hasFineAccess = applicationContext.get()?.checkCallingOrSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            // Fine access also counts as coarse access
            val hasCoarseAccess = hasFineAccess || applicationContext.get()?.checkCallingOrSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

            // Attempt to fetch the most recent location
            when {
                // Branches are tried in order: fine access with the passive provider enabled wins
                // first, then fine or coarse access with the network provider enabled. Example:
                // fine granted, passive disabled and network enabled returns the network
                // provider's last fix.
                hasFineAccess && locManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER) -> {
                    if (Logger2.isLoggable(Log.VERBOSE)) {
                        Logger2.printLong(Log.VERBOSE, Logger2.formatMessage(this, "Accessing fine location."))
                    }
                    // Can still be null when the provider holds no cached fix.
                    locManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                }

                hasCoarseAccess && locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> {
                    if (Logger2.isLoggable(Log.VERBOSE)) {
                        Logger2.printLong(Log.VERBOSE, Logger2.formatMessage(this, "Accessing coarse location."))
                    }
                    locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                }

                else -> {
                    if (Logger2.isLoggable(Log.VERBOSE)) {
                        Logger2.printLong(Log.VERBOSE, Logger2.formatMessage(this, "No location permissions granted."))
                    }
                    null
                }
            }
        } catch (securityException: SecurityException) {
            if (Logger2.isLoggable(Log.ERROR)) {
                Logger2.printLong(Log.ERROR, Logger2.formatMessage(this, "Error obtaining location: ${securityException.message}"))
            }
            if (Logger2.isLoggable(Log.VERBOSE)) {
                Logger2.printLong(Log.VERBOSE, Logger2.formatMessage(this,"Failed to obtain location."))
            }
            null
        }
    }

    @SuppressLint("MissingPermission")
    fun getLongitude(): Float? {
        return getLocation()?.longitude?.toFloat()
    }

    override val tag: String
        get() = "RTBGeoHelper"
}
