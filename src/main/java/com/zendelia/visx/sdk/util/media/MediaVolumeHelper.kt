/*
 * Reads the device's music stream volume as a percentage and defines a content observer that
 * passes each change notification to a callback. getDeviceVolume asks AudioManager again on every
 * call, so it holds no cached value. Any exception is logged remotely through the given manager
 * and turned into -1.0.
 */
package com.zendelia.visx.sdk.util.media

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.util.Log
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel

object MediaVolumeHelper {
    private val TAG = MediaVolumeHelper::class.java.simpleName
    var handler: Handler? = null

    // Music stream volume as a percentage of its maximum, or -1.0 if it cannot be read
    @JvmStatic
    fun getDeviceVolume(context: Context, manager: VisxAdSDKManager): Double {
        return try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Example: volume 7 of a maximum of 15 gives 7.0 / 15.0 * 100 ≈ 46.67.
            volume.toDouble() / maxVolume.toFloat() * 100
        } catch (e: Exception) {
            VISXLog.logToDestinations(
                LogType.REMOTE_LOGGING,
                TAG,
                "AudioManagerFailed : " + Log.getStackTraceString(e),
                VisxLogLevel.NOTICE,
                "getDeviceVolume",
                manager
            )
            -1.0
        }
    }

    /**
     * The selfChange flag is not passed on, so the callback cannot tell its own changes from
     * others.
     */
    internal class SettingsContentObserver(handler: Handler?, private val callback: MediaChangeCallback) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            callback.onVolumeChange()
        }
    }

    interface MediaChangeCallback {
        fun onVolumeChange()
    }
}
