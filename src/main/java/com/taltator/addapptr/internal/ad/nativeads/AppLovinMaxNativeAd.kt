/*
 * Adapts an AppLovin MAX native ad to the NativeAd base class. loadInternal reads an
 * "sdkKey:adUnitId" string, configures the AppLovin SDK and starts a MaxNativeAdLoader whose
 * listener stores the delivered MaxAd and forwards load, failure and click events to the
 * base-class notifications. attachToLayout hands the stored ad back to the same loader to render
 * it into the layout. unloadInternal destroys both the ad and the loader. All text and image
 * getters return null, so the ad's content appears only through the loader's render call.
 */
package com.taltator.addapptr.internal.ad.nativeads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.ad.banners.AppLovinMaxBanner
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger

internal class AppLovinMaxNativeAd : NativeAd() {
    private var nativeAdLoader: MaxNativeAdLoader? = null
    private var nativeAd: MaxAd? = null
    private var isExpired = false

    override fun isExpired(): Boolean {
        return isExpired
    }

    override fun isReady(): Boolean {
        // Becomes true only after the loader listener has stored a MaxAd, and false again after
        // unloadInternal.
        return nativeAd != null
    }

    override fun getAdvertiser(): String? {
        return null
    }

    override fun getBrandingLogo(): View? {
        return null
    }

    override fun getCallToAction(): String? {
        return null
    }

    override fun getDescription(): String? {
        return null
    }

    override fun getIconUrl(): String? {
        return null
    }

    override fun getImageUrl(): String? {
        return null
    }

    override fun getTitle(): String? {
        return null
    }

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // For example, "abc:unit1" gives sdkKey "abc" and adUnitId "unit1". Parts after the second
        // are ignored. An id with no colon gives one part and takes the failure path below.
        val adIdParts = adId.split(":").toTypedArray()
        if (adIdParts.size >= 2) {
            val sdkKey = adIdParts[0]
            val adUnitId = adIdParts[1]
            val context: Context = activity
            val appLovinSdk = AppLovinSdk.getInstance(
                sdkKey, AppLovinSdkSettings(context), context
            )
            // The mediation provider and the age-restriction flag are set on the SDK before the
            // loader is created with that SDK instance.
            appLovinSdk.mediationProvider = AppLovinMediationProvider.MAX
            AppLovinPrivacySettings.setIsAgeRestrictedUser(ChildNetworkStopList.isChildDirected, context)
            val loader = MaxNativeAdLoader(adUnitId, appLovinSdk, context)
            loader.setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, maxAd: MaxAd) {
                    // If an earlier ad is still held, it is destroyed through the loader before
                    // being replaced, so only the newest ad is kept.
                    nativeAd?.let { loader.destroy(it) }
                    nativeAd = maxAd
                    notifyListenerThatAdWasLoaded()
                }

                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                    notifyListenerThatAdFailedToLoad(error.message)
                }

                override fun onNativeAdClicked(ad: MaxAd) {
                    // The pause notification is sent before the click notification.
                    notifyListenerPauseForAd()
                    notifyListenerThatAdWasClicked()
                }
            })
            // Kept so that attachToLayout and unloadInternal can reach the loader later.
            nativeAdLoader = loader
            loader.loadAd()
            // True means only that the request started; its result arrives through the listener.
            return true
        }
        if (Logger.isLoggable(Log.WARN)) {
            Logger.log(
                Log.WARN,
                Logger.formatMessage(
                    AppLovinMaxBanner::class.java,
                    "Not enough arguments for AppLovinMax config! Check your network key configuration."
                )
            )
        }
        // On a malformed id the failure is reported to the listener and also through the false
        // return value.
        notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
        return false
    }

    override fun attachToLayout(
        layout: ViewGroup,
        mainImageView: View?,
        iconView: View?,
        ctaView: View?
    ) {
        super.attachToLayout(layout, mainImageView, iconView, ctaView)
        // The layout is cast directly, so any ViewGroup that is not a MaxNativeAdView throws here.
        nativeAdLoader?.render(layout as MaxNativeAdView, nativeAd)
    }

    override fun unloadInternal() {
        super.unloadInternal()
        // The ad is destroyed through the loader before the loader itself is destroyed, while that
        // reference is still set.
        nativeAd?.let { nativeAdLoader?.destroy(it) }
        nativeAdLoader?.destroy()
        nativeAd = null
        nativeAdLoader = null
    }
}
