/*
 * Plays an MRAID video URL in an external player app. playVideo first makes sure the host window
 * is hardware accelerated: it checks the window flags, then the activity's manifest entry, and
 * sets the window flag on the UI thread when neither has it. It then opens a connection to the
 * URL, wrapped for Firebase Performance monitoring, and reads the Content-Type header. Only an
 * exact video/mp4 value leads to an ACTION_VIEW intent with that MIME type. An empty URI, a
 * connection error or a non-mp4 response is logged remotely and ends the call.
 */
package com.zendelia.visx.sdk.mraid

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.WindowManager
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.quanorel.sdk.LogHelper
import com.quanorel.sdk.LogMessageBuilder
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.io.IOException
import java.net.URL
import java.net.URLConnection

internal object PlayVideoHandler {

    private val tag = PlayVideoHandler::class.java.simpleName

    /**
     * getActivity() must return an activity here, because its result is dereferenced with !!.
     */
    fun playVideo(manager: VisxAdSDKManager, uri: String?) {
        val activity = manager.getActivity()!!
        val window = activity.window
        // hardware acceleration is taken from the window flags, else from the activity's manifest entry
        val hardwareAccelerated = if (window != null && window.attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED != 0) {
            true
        } else {
            // A missing window is only logged, and the manifest check still runs.
            if (window == null) {
                LogHelper.log(VISXLog, "Hardware acceleration not found in Activity", "msg", "VISX_SDK --->", "Hardware acceleration not found in Activity")
            }
            try {
                val pInfo = activity.packageManager.getActivityInfo(activity.componentName, 0)
                // The manifest check is true, for example, when the activity is declared with
                // android:hardwareAccelerated="true".
                pInfo.flags and ActivityInfo.FLAG_HARDWARE_ACCELERATED != 0
            } catch (e: PackageManager.NameNotFoundException) {
                LogHelper.log(VISXLog, "Hardware accelerated not found in MANIFEST", "msg", "VISX_SDK --->", "Hardware accelerated not found in MANIFEST")
                false
            }
        }
        // Acceleration is set up before the URI is checked, so it happens even when no video is
        // played.
        if (!hardwareAccelerated) {
            manager.getActivity()?.runOnUiThread{enableHardwareAcceleration(manager)}
        }
        if (uri == null || uri.isEmpty()) {
            VISXLog.log(LogType.REMOTE_LOGGING, tag, "MraidPlayVideoFailed : URI String for video is NULL or empty. Native video player not called.", VisxLogLevel.INFO, "play", manager)
            return
        }

        // Any IOException, including a malformed URL, is logged with its stack trace and treated
        // as an empty content type, which then fails the mp4 check.
        val contentType = try {
            val url = URL(uri)
            val uRLConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
            // A response without a Content-Type header also gives an empty string.
            uRLConnection.getHeaderField("Content-Type") ?: ""
        } catch(e: IOException) {
            VISXLog.log(LogType.REMOTE_LOGGING, tag, LogMessageBuilder.newStringBuilder(tag, "TAG", "MraidPlayVideoFailed : ").append(Log.getStackTraceString(e)).toString(), VisxLogLevel.INFO, "play", manager)
            ""
        }
        // The comparison is exact, so a value with parameters such as "video/mp4; codecs=avc1" or
        // with different letter case does not match.
        if("video/mp4" == contentType) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(uri), "video/mp4")
            // The intent is started from the manager's activity context, and the system picks the
            // app that handles video/mp4.
            manager.getActivityContext().startActivity(intent)
            VISXLog.log(LogType.REMOTE_LOGGING, tag, "MraidPlayVideoStarted", VisxLogLevel.DEBUG, "play", manager)
        } else {
            VISXLog.log(LogType.REMOTE_LOGGING, tag, "MraidPlayVideoFailed : Provided URL is not a video.", VisxLogLevel.INFO, "play", manager)
        }
    }

    /**
     * Passing the same value as both flag and mask turns on only the hardware acceleration bit and
     * leaves other window flags as they are; nothing happens if there is no activity or window.
     */
    fun enableHardwareAcceleration(manager: VisxAdSDKManager) {
        manager.getActivity()?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
    }
}
