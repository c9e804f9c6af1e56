/*
 * Reports a usable network when the active network has the internet capability, or else when the
 * older network info says it is connected.
 */
package com.zendelia.visx.sdk.util.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtil {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        @Suppress("DEPRECATION")
        return caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true || cm.activeNetworkInfo?.isConnected == true
    }
}
