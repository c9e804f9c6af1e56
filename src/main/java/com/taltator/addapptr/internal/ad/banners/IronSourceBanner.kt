/*
 * Loads an ironSource demand-only banner. The helper initializes the SDK and extracts an instance
 * id, the requested size is mapped, and then a banner layout is created and loaded for that id. A
 * set held in the companion object is shared by all instances and tracks the ids that are taken.
 * An id is added when its load starts and is removed only in unloadInternal, so the same id cannot
 * load again until this banner is unloaded, even if its load failed.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity

import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.IronSourceHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError

class IronSourceBanner : BannerAd() {
    override var bannerView: ISDemandOnlyBannerLayout? = null
    private var instanceId: String? = null

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?,
        waterfallId: String
    ): Boolean {
        // An Error result reports its message and ends the load before any banner is created.
        val instanceId = when (val init = IronSourceHelper.initAndExtractInstanceId(activity, adId)) {
            is ActionResult.Success -> init.value
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(init.message)
                return false
            }
        }
        // Rejects an id that another banner currently holds, across all instances of this class.
        if (usedInstanceIds.contains(instanceId)) {
            notifyListenerThatAdFailedToLoad("ironSource banner ad already in use for instanceId: $instanceId")
            return false
        }
        // Only 320x50, 320x53 and 300x250 are supported; any other size fails before the layout is
        // created.
        val iSize = when (size) {
            BannerSize.Banner320x50, BannerSize.Banner320x53 -> ISBannerSize.BANNER
            BannerSize.Banner300x250 -> ISBannerSize.RECTANGLE
            else -> {
                notifyListenerThatAdFailedToLoad("unsupported size")
                return false
            }
        }
        bannerView = IronSource.createBannerForDemandOnly(activity, iSize)
        bannerView?.setBannerDemandOnlyListener(createListener())
        // The id is stored both here and in the shared set before the load call, so unloadInternal
        // can release it whatever the load outcome.
        this.instanceId = instanceId
        usedInstanceIds.add(instanceId)
        IronSource.loadISDemandOnlyBanner(activity, bannerView, instanceId)
        return true
    }

    private fun createListener(): ISDemandOnlyBannerListener {
        return object : ISDemandOnlyBannerListener {
            override fun onBannerAdLoaded(instanceId: String?) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onBannerAdLoadFailed(instanceId: String?, error: IronSourceError?) {
                notifyListenerThatAdFailedToLoad(error?.errorMessage)
            }

            override fun onBannerAdClicked(instanceId: String?) {
                // A click is reported both as a click and as a pause for the ad.
                notifyListenerThatAdWasClicked()
                notifyListenerPauseForAd()
            }

            override fun onBannerAdShown(instanceId: String?) {
            }

            override fun onBannerAdLeftApplication(instanceId: String?) {
            }
        }
    }

    override fun unloadInternal() {
        // When no id was stored because the load stopped early, nothing is destroyed and the
        // shared set is unchanged.
        instanceId?.let {
            IronSource.destroyISDemandOnlyBanner(it)
            usedInstanceIds.remove(it)
        }
        instanceId = null
    }

    private companion object {
        // Instance ids currently taken by a banner; an id is not loaded twice at the same time
        val usedInstanceIds: MutableSet<String> = mutableSetOf()
    }
}
