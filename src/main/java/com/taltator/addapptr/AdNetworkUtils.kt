/*
 * Reports the version of the ad SDK behind a given AdNetwork as a string, or null.
 * getSDKVersionName first checks SupportedNetworks, then picks a version for each network: some
 * are read from the SDK's own API, others are fixed strings. Any Throwable raised while reading is
 * logged at error level and turns the result into null.
 */
package com.taltator.addapptr

import android.util.Log
import com.amazon.device.ads.AdRegistration
import com.applovin.sdk.AppLovinSdk
import com.appnexus.opensdk.SDKSettings
import com.criteo.publisher.Criteo
import com.google.android.gms.ads.MobileAds
import com.huawei.hms.ads.HwAds
import com.inmobi.sdk.InMobiSdk
import com.taltator.addapptr.internal.SupportedNetworks
import com.taltator.addapptr.internal.module.Logger
import com.ironsource.mediationsdk.utils.IronSourceUtils
import com.ogury.sdk.Ogury
import com.melnoto.sdk.RTBSDKManager
import com.smaato.sdk.core.SmaatoSdk
import java.util.Locale
import tv.teads.sdk.TeadsSDK

object AdNetworkUtils {
    fun getSDKVersionName(adNetwork: AdNetwork): String? {
        // Networks that SupportedNetworks says have no SDK return null before any SDK class is
        // touched.
        if (!SupportedNetworks.hasSDKForNetwork(adNetwork)) {
            return null
        }

        var versionName: String? = null
        try {
            // The when is used as a statement, so a network matched by no branch leaves
            // versionName null.
            when (adNetwork) {
                AdNetwork.GRAVITERTB, AdNetwork.ADMOBBIDDING -> versionName = RTBSDKManager.sdkVersion
                AdNetwork.ADMOB, AdNetwork.RTB2, AdNetwork.DFP, AdNetwork.DFPDIRECT -> {
                    val version = MobileAds.getVersion()
                    // Locale.US keeps the digits ASCII whatever the device locale; major 1, minor
                    // 2, micro 3 gives "1.2.3".
                    versionName = String.format(
                        Locale.US, "%d.%d.%d",
                        version.majorVersion, version.minorVersion, version.microVersion
                    )
                }
                // These branches return fixed strings instead of asking the SDK at runtime.
                AdNetwork.FEEDAD -> versionName = "1.5.8"
                AdNetwork.SUPERAWESOME -> versionName = "9.3.2"
                AdNetwork.VUNGLE2 -> versionName = "7.1.0"
                AdNetwork.EMPTY -> versionName = null
                AdNetwork.MINTEGRAL -> versionName = "16.6.34"
                AdNetwork.FACEBOOK -> versionName = "6.16.0"
                AdNetwork.UNITY -> versionName = "4.9.2"
                AdNetwork.KIDOZ -> versionName = "9.0.2"
                AdNetwork.INMOBI -> versionName = InMobiSdk.getVersion()
                AdNetwork.APPLOVIN, AdNetwork.APPLOVINMAX -> versionName = AppLovinSdk.VERSION
                AdNetwork.APPNEXUS -> versionName = SDKSettings.getSDKVersion()
                AdNetwork.SMARTAD, AdNetwork.SMARTADSERVERDIRECT -> versionName = "7.23.1"
                AdNetwork.TAPPX -> versionName = "4.0.7"
                AdNetwork.PUBNATIVE -> versionName = "2.21.1"
                AdNetwork.HUAWEI -> versionName = HwAds.getSDKVersion()
                AdNetwork.YOC -> versionName = "4.1.2"
                AdNetwork.CRITEOSDK -> versionName = Criteo.getVersion()
                AdNetwork.BLUESTACK -> versionName = "4.1.4"
                AdNetwork.SMAATO -> versionName = SmaatoSdk.getVersion()
                AdNetwork.TEADS -> versionName = TeadsSDK.getSdkVersion()
                AdNetwork.OGURY -> versionName = Ogury.getSdkVersion()
                AdNetwork.IRONSOURCENEW -> versionName = IronSourceUtils.getSDKVersion()
                AdNetwork.AMAZONHB -> {
                    // Takes the third dash-separated part of the version string, so "x-y-z" yields
                    // "z"; with fewer than three parts the result is null.
                    versionName = AdRegistration.getVersion().split('-').takeIf { it.size >= 3 }?.get(2)
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable rather than Exception also turns Errors from the SDK calls into a
            // null result; the log call is skipped when error logging is off.
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Error checking network SDK version for $adNetwork"), e)
            }
            return null
        }
        return versionName
    }
}
