package com.melnoto.sdk.config

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build

/**
 * Facts about the app and the device that go into bid requests.
 */
object AppInfo {
    /** The application label. */
    var appName: String? = null

    /** The app's versionName. */
    var versionName: String? = null

    /** Whether the device had an active network when the SDK was set up; null while unknown. */
    var isConnected: Boolean? = null

    fun getOsVersionName(): String? = Build.VERSION.RELEASE

    fun getAppVersion(): String? = versionName

    /**
     * The readiness gate of bid requests. Requests made before setup has finished wait in
     * [pendingCallbacks]; setup sends them once it is done. The object is also their lock.
     */
    object SdkSetup {
        var isReady = false
        val pendingCallbacks = mutableListOf<() -> Unit>()

        /** Sets the SDK up off the calling thread, then releases the queued requests. */
        fun initialize(context: Context) {
            // Keeps the application context, not the Context passed in, so the background thread
            // holds no shorter-lived context.
            val appContext = context.applicationContext
            Thread {
                // The network is queried before taking the lock, so anyone waiting on SdkSetup is
                // not blocked by it.
                val connected = activeNetwork(appContext)
                synchronized(this) {
                    isConnected = connected
                    isReady = true
                    // isReady is set before the queue drains. Callbacks run while the lock is held
                    // and in the order they were queued.
                    pendingCallbacks.forEach { it() }
                    pendingCallbacks.clear()
                }
            }.start()
        }

        private fun activeNetwork(context: Context): Boolean? {
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Returns null rather than false: without ACCESS_NETWORK_STATE the state is
                // unknown, not offline.
                return null
            }
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return manager.activeNetwork != null
        }
    }
}
