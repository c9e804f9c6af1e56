/*
 * Builds the map of ad request targeting parameters from device, app, consent, location and screen
 * state. getTargeting first refreshes the shared LocationHelper from the last known GPS and
 * network fixes when fine location permission is granted. It then copies the manager's ID,
 * tracking and expiration settings into fields, reads the user agent, package, store URL, name,
 * version, TCF preferences and screen metrics, and writes all of these into one map. The context
 * must be an Activity, because it is cast to one.
 */
package com.zendelia.visx.sdk.util.targeting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.webkit.WebView
import androidx.preference.PreferenceManager
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.util.ExpirationTimeoutUtil
import com.zendelia.visx.sdk.util.LocationHelper
import com.zendelia.visx.sdk.util.Util
import com.zendelia.visx.sdk.util.display.DisplayUtil

class VISXAdTargeting {
    /**
     * Sent as "an" when non-empty; otherwise the name comes from Util.getAppName or a fixed
     * fallback text.
     */
    var appName: String = ""
    /**
     * While this is empty, each call builds a Play Store URL from the package name without storing
     * it here.
     */
    var storeUrl: String = ""
    private var advertisingId: String = ""
    /**
     * Starts at "1" and is set on every call: "0" while tracking is allowed, "1" otherwise.
     */
    private var doNotTrack: String = "1"
    private var limitAdTracking: String = "0"
    private var latitude: String = ""
    private var longitude: String = ""
    /**
     * Default for "exp"; it becomes "1800" when the manager asks for extended expiration. In the
     * map it is replaced by ExpirationTimeoutUtil.expirationTimeout unless that is -1.
     */
    private var expiration: String = "900"

    /**
     * Only one map exists per instance. Each call overwrites the same keys and returns this same
     * object, so a result held from an earlier call changes too.
     */
    private val targetingParams: HashMap<String, String> = HashMap()

    /**
     * Throws NameNotFoundException from the package name and version lookups; only the store URL
     * path catches it.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getTargeting(manager: VisxAdSDKManager): HashMap<String, String> {
        val hasLocPerm =
            manager.context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        // With the permission, locationAvailable becomes true even when both providers return
        // null. In that case updateLocation is not called at all.
        if (hasLocPerm == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.locationAvailable = true
            val lm = manager.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            val networkLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

            if (gpsLocation != null && networkLocation != null) {
                // The more recent of both locations is used
                if (gpsLocation.time > networkLocation.time) {
                    LocationHelper.updateLocation(gpsLocation)
                } else {
                    LocationHelper.updateLocation(networkLocation)
                }
            } else if (gpsLocation != null) {
                LocationHelper.updateLocation(gpsLocation)
            } else if (networkLocation != null) {
                LocationHelper.updateLocation(networkLocation)
            }
        } else {
            LocationHelper.locationAvailable = false

            VISXLog.logWarning("Location Permission NOT Granted (SDK Check)")
        }

        // Get advertising ID
        val deviceAdvertisingId = manager.advertisingId
        advertisingId =
            if (deviceAdvertisingId.isNullOrEmpty()) {
                "00000000-0000-0000-0000-000000000000"
            } else {
                deviceAdvertisingId
            }

        // Do not track 1 = true | 0 = false
        if (manager.trackingAllowed) {
            doNotTrack = "0"
        } else {
            doNotTrack = "1"
        }
        // Limit ad tracking 1 = true | 0 = false
        if (manager.limitAdTrackingEnabled) {
            limitAdTracking = "1"
        } else {
            limitAdTracking = "0"
        }

        // Location lat/lon, empty while there is no fix (-999.9), so ltype tells "no location"
        val hasFix = LocationHelper.locationAvailable && LocationHelper.latitude != -999.9 && LocationHelper.longitude != -999.9
        latitude = if (hasFix) LocationHelper.latitude.toString() else ""
        longitude = if (hasFix) LocationHelper.longitude.toString() else ""

        if (manager.extendedExpiration) {
            expiration = "1800"
        } else {
            expiration = "900"
        }

        val context = manager.context
        val advertisingId = advertisingId
        // A new WebView is constructed on every call just to read its user agent, so this call
        // carries WebView's threading requirements.
        val userAgent = WebView(context).settings.userAgentString ?: ""
        val appPackageName = getAppPackageName(context)

        // This local copy is used for this call only, and the property stays empty.
        var storeUrl = storeUrl
        if (storeUrl.isEmpty()) {
            storeUrl = try {
                "https://play.google.com/store/apps/details?id=" + getAppPackageName(context)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
        }

        val appName =
            if (appName.isNotEmpty()) appName else Util.getAppName(context) ?: "App name could not be acquired"
        // getPackageInfo may throw NameNotFoundException here, and it propagates to the caller.
        val versionName =
            context.packageName?.let { context.packageManager?.getPackageInfo(it, 0) }?.versionName ?: ""

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        // IABTCF_gdprApplies is read as int and, if that fails, as string
        var gdprApplies = "0"
        try {
            // getInt throws ClassCastException when the key holds a string, which leads to the
            // string read. For example, a stored "1" ends as "1". If both reads fail, the value
            // stays "0".
            val oldTypeValue = prefs.getInt("IABTCF_gdprApplies", 0)
            VISXLog.d("(consent) Retrieve SharedPreference for Key: IABTCF_gdprApplies, Value: $oldTypeValue (0: not set)")
            gdprApplies = oldTypeValue.toString()
        } catch (e: Exception) {
            VISXLog.logWarning(e.message.toString())
            try {
                val stringValue = prefs.getString("IABTCF_gdprApplies", "0") ?: "0"
                VISXLog.d("(consent) Retrieve SharedPreference for Key: IABTCF_gdprApplies, Value: $stringValue (0: not set)")
                gdprApplies = stringValue
            } catch (e: Exception) {
                VISXLog.logWarning(e.message.toString())
            }
        }

        // Get IAB TCF TCString
        val gdprConsent: String =
            PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", "") ?: ""

        // The cast throws ClassCastException unless the manager's context is an Activity.
        val screenWidth = DisplayUtil.getRealMetrics(context as Activity).widthPixels.toString()
        val screenHeight = DisplayUtil.getRealMetrics(context).heightPixels.toString()
        val pixelRatio = DisplayUtil.getRealMetrics(context).density.toString()
        // Example: a timeout of 600 gives "600", while -1 falls back to the field value, "900" or
        // "1800".
        val expiration = if (ExpirationTimeoutUtil.expirationTimeout != -1) ExpirationTimeoutUtil.expirationTimeout.toString() else expiration
        val limitAdTracking = limitAdTracking
        val dnt = doNotTrack
        val lat = latitude
        val lon = longitude
        // Gives "1" only when both coordinates are non-empty, which hasFix makes all-or-nothing;
        // otherwise gives "2".
        val type = if (lat.isNotEmpty() && longitude.isNotEmpty()) "1" else "2"
        // Any orientation other than landscape, including undefined, is sent as "p".
        val edo = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "l" else "p"

        // Populate parameter-pairs
        targetingParams["ifa"] = advertisingId
        targetingParams["ua"] = userAgent
        targetingParams[Request.PACKAGE_NAME_KEY] = appPackageName
        targetingParams["asu"] = storeUrl
        targetingParams["an"] = appName
        targetingParams[Request.APP_VERSION_KEY] = versionName
        targetingParams["gdpr_applies"] = gdprApplies
        targetingParams["gdpr_consent"] = gdprConsent
        targetingParams[Request.PLATFORM_KEY] = "visx_sdk_android"
        targetingParams[Request.SDK_VERSION_KEY] = "4.1.2"
        targetingParams["wrapper_variant"] = "AAR"
        // "ip" and "schain" are always sent, as empty strings.
        targetingParams["ip"] = ""

        targetingParams["evw"] = screenWidth
        targetingParams["evh"] = screenHeight
        targetingParams["pxratio"] = pixelRatio
        targetingParams["exp"] = expiration
        targetingParams["lmt"] = limitAdTracking
        targetingParams["dnt"] = dnt
        targetingParams["omidpn"] = "Yoc"
        targetingParams["omidpv"] = "1.4.2-Yoc"
        targetingParams["lat"] = lat
        targetingParams["lon"] = lon
        targetingParams["ltype"] = type
        targetingParams["edo"] = edo
        targetingParams["schain"] = ""

        return targetingParams
    }

    companion object {
        private var INSTANCE: VISXAdTargeting? = null
        var cachedPackageName = ""

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getAppPackageName(context: Context): String {
            // A non-empty cache is returned as is. A fresh lookup is not written back into
            // cachedPackageName, so with an empty cache every call asks PackageManager again.
            var packageName = cachedPackageName
            if (packageName.isEmpty()) {
                val pi = context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                )
                packageName = pi.packageName ?: ""
            }
            return packageName
        }
    }
}
