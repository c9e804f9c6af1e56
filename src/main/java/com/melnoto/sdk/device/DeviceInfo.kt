/*
 * Reads device and OS identifiers from android.os.Build and the http.agent system property, and
 * turns AppInfo.isConnected into a numeric connection code; every getter reads its source afresh
 * on each call.
 */
package com.melnoto.sdk.device

import android.os.Build

import com.melnoto.sdk.config.AppInfo

object DeviceInfo {
    fun getHardware(): String {
        return Build.HARDWARE
    }

    fun getBrand(): String {
        return Build.BRAND
    }

    fun getModel(): String? {
        return Build.MODEL
    }

    fun getCodename(): String {
        return Build.VERSION.CODENAME
    }

    fun getPlatform(): String? {
        return "android"
    }

    fun getSdkVersion(): String {
        return Build.VERSION.SDK_INT.toString()
    }

    fun getUserAgent(): String? {
        return System.getProperty("http.agent")
    }

    fun getConnectionType(): Int {
        // A null isConnected also yields 2, the same as false.
        return if (AppInfo.isConnected == true) {
            1
        } else {
            2
        }
    }
}
