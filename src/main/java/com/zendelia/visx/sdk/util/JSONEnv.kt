/*
 * Builds a JSON description of the app, creative, device, placement and user for an ad request,
 * kept in data as one nested object per category. The init block creates the five category objects
 * so that put can add keys to them. populate then fills them from the manager, its context, build
 * constants and shared preferences. put with NONE writes at the top level instead.
 */
package com.zendelia.visx.sdk.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Size
import androidx.preference.PreferenceManager
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.mraid.orientation.OrientationHandler
import com.zendelia.visx.sdk.util.display.DisplayUtil
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

internal class JSONEnv { 
    var data = JSONObject()

    enum class Category(val value: String) {
        NONE("none"),
        APP("app"),
        CREATIVE("creative"),
        DEVICE("device"),
        PLACEMENT("placement"),
        USER("user")
    }

    init {
        data = JSONObject().apply {
            this.put(Category.APP.value, JSONObject())
            this.put(Category.CREATIVE.value, JSONObject())
            this.put(Category.DEVICE.value, JSONObject())
            this.put(Category.PLACEMENT.value, JSONObject())
            this.put(Category.USER.value, JSONObject())
        }
    }

    /**
     * A JSONException is logged as a warning and swallowed, so one bad value does not stop
     * populate.
     */
    fun put(category: Category, key: String, value: Any) {
        try {
            if (category == Category.NONE) {
                data.put(key, value)
            } else {
                data.getJSONObject(category.value).put(key, value)
            }
        } catch (e: JSONException) {
            VISXLog.logWarning("JSON_ENV.put() exception: ${e.message}")
        }
    }

    fun populate(manager: VisxAdSDKManager) {
        val context: Context = manager.getContext()
        put(Category.APP, "platform", "android")
        put(Category.APP, "hasRemoteConfig", hasRemoteConfig(context))
        put(Category.APP, "appName", Util.getAppName(context) ?: "App name could not be acquired")
        // Stays empty when the package is not found; the exception is printed and populate
        // continues.
        var appVersion = ""
        try {
            appVersion =
                context.packageManager.getPackageInfo(context.packageName, 0).versionName.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        put(Category.APP, "appVersion", appVersion)
        val pi: PackageInfo = context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_ACTIVITIES
        )
        // Falls back to 0 when applicationInfo is null.
        val minSdkVersion: Int = (pi.applicationInfo?.minSdkVersion ?: 0)
        put(Category.APP, "minTarget", minSdkVersion.toLong())
        put(Category.CREATIVE, "placementType", manager.placementType)
        put(Category.DEVICE, "os", "Android")
        put(Category.DEVICE, "osVersion", Build.VERSION.RELEASE)
        put(
            Category.DEVICE,
            "orientation",
            OrientationHandler.getOrientationString(context)
        )
        val screenSizeJSON = JSONObject()
        // The context is cast to Activity here, so populate requires the manager's context to be
        // an Activity. Width and height come from the screen size helpers as doubles.
        screenSizeJSON.put("width", Size(DisplayUtil.getScreenWidth(context as Activity), DisplayUtil.getScreenHeight(context)).width.toDouble())
        screenSizeJSON.put("height", Size(DisplayUtil.getScreenWidth(context), DisplayUtil.getScreenHeight(context)).height.toDouble())
        put(Category.DEVICE, "screenSize", screenSizeJSON)
        put(Category.DEVICE, "manufacturer", Build.MANUFACTURER)
        put(Category.DEVICE, "model", Build.MODEL)
        put(Category.DEVICE, "browserLanguage", Locale.getDefault().language)
        // Simple class name of the anchor view, or an empty string when none is set.
        put(
            Category.PLACEMENT,
            "anchorViewType", manager.anchorView?.javaClass?.simpleName ?: ""
        )
        val publisherSizeJSON = JSONObject()
        publisherSizeJSON.put("width", manager.publisherWidth)
        publisherSizeJSON.put("height", manager.publisherHeight)
        put(Category.PLACEMENT, "publisherSize", publisherSizeJSON)
        put(Category.PLACEMENT, "isMediation", false)
        put(Category.PLACEMENT, "auid", manager.adUnitId)
        put(Category.USER, "idType", "aaid")
        // The consent string is read from the standard IAB TCF preference key and is empty when
        // absent.
        put(
            Category.USER,
            "consentString",
            PreferenceManager.getDefaultSharedPreferences(context)
                .getString("IABTCF_TCString", "")
                ?: ""
        )
    }

    companion object {
        fun hasRemoteConfig(context: Context): Boolean {
            val value: String? =
                PreferenceManager.getDefaultSharedPreferences(context).getString("json.shared.pref.key", "not.stored")
            // The cached config counts only when it is non-null, non-empty and not the
            // "not.stored" default that getString returns for a missing key.
            return value != null && value.isNotEmpty() && value != "not.stored"
        }
    }
}
