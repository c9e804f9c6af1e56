/*
 * Reports which MRAID native features are available, as a map from feature name to flag. Only sms
 * and storePicture are checked against the device; the other four entries are always true.
 */
package com.zendelia.visx.sdk.mraid.nativefeature

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

object NativeFeatureUtil {
    fun getSupportedFeatures(context: Context): HashMap<String, Boolean> {
        val supportedFeatures = HashMap<String, Boolean>()
        // sms depends on telephony hardware, while tel is reported true regardless of it.
        supportedFeatures["sms"] = context.packageManager.hasSystemFeature("android.hardware.telephony")
        supportedFeatures["tel"] = true
        supportedFeatures["calendar"] = true
        // storePicture is true only while WRITE_EXTERNAL_STORAGE is granted; StorePictureHandler
        // stops unless this entry is true.
        supportedFeatures["storePicture"] =
            context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED
        supportedFeatures["inlineVideo"] = true
        supportedFeatures["location"] = true

        return supportedFeatures
    }
}
