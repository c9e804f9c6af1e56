/*
 * Runs one-time SDK setup from an Android context. It initializes SdkSetup, gives GeoHelper a weak
 * reference to the application context and the location service, and stores the app label and
 * version name in AppInfo. The method is synchronized and guarded by a flag, so any later call
 * returns at once.
 */
package com.melnoto.sdk.collect

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import com.melnoto.sdk.config.AppInfo
import com.melnoto.sdk.device.GeoHelper
import com.melnoto.sdk.config.AppInfo.SdkSetup
import java.lang.ref.WeakReference

object RTBContextInitializer {
    private var initialized = false;

    @Throws(PackageManager.NameNotFoundException::class)
    @Synchronized
    fun init(context: Context) {
        if (initialized) {
            return
        }
        // The flag is set before the work below, so if a lookup throws NameNotFoundException,
        // later calls still return early and the setup is never retried.
        initialized = true

        SdkSetup.initialize(context)
        GeoHelper.applicationContext = WeakReference(context.applicationContext)
        GeoHelper.locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val packageManager = context.packageManager
        val applicationInfo = packageManager.getApplicationInfo(
            context.applicationContext.packageName,
            0
        )
        context.applicationContext.packageName
        AppInfo.appName =
            context.applicationContext.packageManager.getApplicationLabel(applicationInfo)
                .toString()
        AppInfo.versionName = context.applicationContext.packageManager.getPackageInfo(
            context.applicationContext.packageName,
            0
        ).versionName
    }
}
