/*
 * Public facade that forwards setup, lifecycle, muting and network switches to AdController and
 * SupportedNetworks. Placements are created by handing a new implementation to
 * AdController.register. Each create method casts register's answer to the public interface with
 * as?, so a null or differently typed answer becomes null rather than an exception. The auto-load
 * banner creator also needs AdController.application and returns null while that is absent.
 */
package com.taltator.addapptr

import android.app.Activity
import com.taltator.addapptr.internal.AdController
import com.taltator.addapptr.internal.AppOpenPlacementImplementation
import com.taltator.addapptr.internal.FullscreenPlacementImplementation
import com.taltator.addapptr.internal.InfeedBannerPlacementImplementation
import com.taltator.addapptr.internal.InfeedConfigsHandler
import com.taltator.addapptr.internal.InfeedPlacementData
import com.taltator.addapptr.internal.NativeAdPlacementImplementation
import com.taltator.addapptr.internal.RewardedVideoPlacementImplementation
import com.taltator.addapptr.internal.AutoLoadBannerPlacementImplementation
import com.taltator.addapptr.internal.AutoLoadMultiSizeBannerPlacementImplementation
import com.taltator.addapptr.internal.SupportedNetworks
import com.taltator.addapptr.internal.Version

/**
 * The SDK's entry point. init first; placements can only be created after it (before, the create
 * calls answer null, as they do for a name already in use).
 */
object AATKit {

    interface Delegate {
        /** The rules arrived; true when they came from the server, false when from the cache. */
        fun aatkitObtainedAdRules(fromTheServer: Boolean)

        /** The rules server does not know this app's id. */
        fun aatkitUnknownBundleId()
    }

    interface StatisticsListener

    @JvmStatic
    fun init(configuration: AATKitConfiguration) = AdController.init(configuration)

    @JvmStatic
    fun reconfigure(configuration: AATKitRuntimeConfiguration) = AdController.reconfigure(configuration)

    /**
     * Lifecycle calls go straight to AdController; this object adds no checks of its own.
     */
    @JvmStatic
    fun onActivityResume(activity: Activity) = AdController.onActivityResume(activity)

    @JvmStatic
    fun onActivityPause(activity: Activity) = AdController.onActivityPause(activity)

    @JvmStatic
    fun muteVideoAds(mute: Boolean) {
        // Only stores the flag on AdController.
        AdController.muteVideoAds = mute
    }

    @JvmStatic
    fun setNetworkEnabled(network: AdNetwork, enabled: Boolean) = SupportedNetworks.setNetworkEnabled(network, enabled)

    @JvmStatic
    fun getVersion(): String = Version.NAME

    /**
     * Callers must null-check every create result, because the as? cast turns whatever register
     * refuses into null.
     */
    @JvmStatic
    fun createFullscreenPlacement(name: String): FullscreenPlacement? =
        AdController.register(FullscreenPlacementImplementation(name)) as? FullscreenPlacement

    @JvmStatic
    fun createAppOpenAdPlacement(name: String): AppOpenAdPlacement? =
        AdController.register(AppOpenPlacementImplementation(name)) as? AppOpenAdPlacement

    @JvmStatic
    fun createRewardedVideoPlacement(name: String): RewardedVideoPlacement? =
        AdController.register(RewardedVideoPlacementImplementation(name)) as? RewardedVideoPlacement

    @JvmStatic
    fun createNativeAdPlacement(name: String, supportsMainImage: Boolean): NativeAdPlacement? =
        AdController.register(NativeAdPlacementImplementation(name, supportsMainImage)) as? NativeAdPlacement

    @JvmStatic
    fun createAutoLoadBannerPlacement(name: String, size: BannerSize): AutoLoadBannerPlacement? {
        // While AdController.application is null, no implementation is built and null is returned
        // at once.
        val app = AdController.application ?: return null
        return AdController.register(AutoLoadBannerPlacementImplementation(name, size, app)) as? AutoLoadBannerPlacement
    }

    @JvmStatic
    fun createAutoLoadMultiSizeBannerPlacement(name: String): AutoLoadMultiSizeBannerPlacement? =
        AdController.register(AutoLoadMultiSizeBannerPlacementImplementation(name)) as? AutoLoadMultiSizeBannerPlacement

    /**
     * Each in-feed placement gets its own new InfeedConfigsHandler and is built with
     * BannerSize.MultipleSizes, so it has no single fixed size.
     */
    @JvmStatic
    fun createInfeedBannerPlacement(name: String): InfeedBannerPlacement? =
        AdController.register(
            InfeedBannerPlacementImplementation(name, InfeedPlacementData(InfeedConfigsHandler(), BannerSize.MultipleSizes, true))
        ) as? InfeedBannerPlacement
}
