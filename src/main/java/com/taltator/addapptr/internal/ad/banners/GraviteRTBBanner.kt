/*
 * Loads a banner through the RTB SDK. It parses the ad id into placement and bundle ids, maps the
 * requested size, builds DSP adapters from the config's extraInfo, and then creates and loads an
 * RTBBannerView whose delegate reports results back. One adapter list is shared by the view, the
 * RTBRequestConfigManager that records which DSP loaded or failed, and pause, resume and
 * unloadInternal, which forward to each adapter. The price is the estimatedCPM of the last
 * successful load.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.content.pm.PackageManager
import android.util.Size
import android.view.View

import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.GraviteRTBHelper
import com.taltator.addapptr.internal.ad.networkhelpers.bidderconfigmanager.RTBRequestConfigManager
import com.taltator.addapptr.internal.config.AdConfig
import com.melnoto.sdk.RTBBannerRequestConfiguration
import com.melnoto.sdk.RTBBannerSize
import com.melnoto.sdk.RTBBannerView
import com.melnoto.sdk.RTBBannerViewDelegate
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol

class GraviteRTBBanner : BannerAd() {
    private var banner: RTBBannerView? = null
    private var configManager: RTBRequestConfigManager? = null
    /**
     * Stays 0.0 until the delegate reports a received ad, then holds that ad's estimatedCPM as a
     * Double.
     */
    private var price: Double = 0.0
    private var adapters: List<RTBDSPBannerProtocol>? = null
    override val bannerView: View?
        get() = banner
    /**
     * Null until loadInternal has passed key parsing and size mapping and created the manager.
     */
    override fun getConfigForReporting(): AdConfig? = configManager?.getConfig()

    override fun getPrice(): Double {
        return price
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?,
        waterfallId: String
    ): Boolean {
        // A null key ends the load with a failure before any adapter or view is created.
        val dspKey = GraviteRTBHelper.setUpAndParseKey(adId)
        if (dspKey == null) {
            notifyListenerThatAdFailedToLoad("Failed to parse GraviteRTB key: $adId")
            return false
        }
        // 320x50 and 320x53 both map to the same RTB size; every other size outside this list
        // fails the load and returns false.
        val rtbSize = when (size) {
            BannerSize.Banner320x50, BannerSize.Banner320x53 -> RTBBannerSize.banner320x50
            BannerSize.Banner768x90 -> RTBBannerSize.banner728x90
            BannerSize.Banner300x250 -> RTBBannerSize.banner300x250
            else -> {
                notifyListenerThatAdFailedToLoad("unsupported size")
                return false
            }
        }
        val requestConfiguration = RTBBannerRequestConfiguration(dspKey.placementId, dspKey.bundleId)
        // sellerId is only set when supply chain data is present; otherwise the configuration
        // keeps only placement and bundle ids.
        supplyChainData?.let { requestConfiguration.sellerId = it.accountId }

        // Adapters get the pixel size of the chosen RTB size, and waterfallId becomes their
        // request id.
        val adapters = getDSPAdapters(activity, Size(rtbSize.width, rtbSize.height), waterfallId)
        this.adapters = adapters
        // The manager is built from the same adapter list that the view receives, so didLoadAd and
        // didFailToLoad see the same DSPs.
        configManager = RTBRequestConfigManager(config, adapters)

        // Size, delegate and adapters are all assigned before load is called, so this load runs
        // with them in place.
        val rtbBannerView = RTBBannerView(activity).also {
            it.bannerSize = rtbSize
            it.delegate = createListener()
            it.dspAdapters = adapters
            it.load(requestConfiguration)
        }
        banner = rtbBannerView
        return true
    }

    /**
     * Example: extraInfo "admobBiddingKey=abc|x|a=b=c" yields one AdMobDSPBanner with adID "abc";
     * "x" and "a=b=c" split into 1 and 3 parts and are skipped. Unknown names are ignored, and a
     * null extraInfo gives an empty list.
     */
    private fun getDSPAdapters(activity: Activity, adSize: Size, requestId: String): List<RTBDSPBannerProtocol> {
        val instances = mutableListOf<RTBDSPBannerProtocol>()
        // extraInfo holds "name=value" entries separated by "|"
        val partnersV2 = config.extraInfo
            ?.split("|") ?: listOf()
        for (dspV2 in partnersV2) {
            val partnerSplit = dspV2.split("=")
            if (partnerSplit.size != 2) continue
            when (partnerSplit[0]) {
                "admobBiddingKey" -> {
                    val adMobDSPBanner = AdMobDSPBanner()
                    adMobDSPBanner.adID = partnerSplit[1]
                    instances.add(adMobDSPBanner)
                }
            }
        }
        // Settings shared by all adapters are applied once, after parsing, so each adapter gets
        // the same requestId, activity and size.
        instances.forEach {
            it.requestId = requestId
            it.activity = activity
            it.setBannerSize(adSize)
        }
        return instances
    }

    private fun createListener(): RTBBannerViewDelegate {
        return object : RTBBannerViewDelegate {
            override fun bannerViewDidReceiveAd(bannerView: RTBBannerView, estimatedCPM: Float, dspName: String) {
                price = estimatedCPM.toDouble()
                // The winning DSP's name goes to the config manager before the listener is told,
                // so reporting reflects this load.
                configManager?.didLoadAd(dspName)
                notifyListenerThatAdWasLoaded()
            }

            override fun bannerViewDidFailToReceiveAd(bannerView: RTBBannerView, errorMessage: String, dspName: String) {
                configManager?.didFailToLoad(dspName)
                notifyListenerThatAdFailedToLoad(errorMessage)
            }

            override fun bannerViewDidRecordClick(bannerView: RTBBannerView, dspName: String) {
                notifyListenerThatAdWasClicked()
            }

            override fun bannerViewDidPauseForAd(bannerView: RTBBannerView, dspName: String) {
                notifyListenerPauseForAd()
            }

            override fun bannerViewDidResumeAfterAd(bannerView: RTBBannerView, dspName: String) {
            }
        }
    }

    /**
     * The adapter list is kept after unloading; only the view reference is dropped.
     */
    override fun unloadInternal() {
        banner = null
        adapters?.forEach { it.unload() }
    }

    override fun pause() {
        // Adapters pause before the base class; resume runs in the opposite order.
        adapters?.forEach { it.pause() }
        super.pause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)
        adapters?.forEach { it.resume(activity) }
    }
}
