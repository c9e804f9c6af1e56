/*
 * Loads and shows a real-time-bidding fullscreen ad through RTBFullscreenAd and passes its
 * delegate callbacks on to the FullscreenAd listener hooks. loadInternal parses the ad id into a
 * placement and bundle, builds DSP adapters from config.extraInfo, wraps them in an
 * RTBRequestConfigManager and starts the request. The winning CPM and network name arrive later
 * through the delegate. The ad object, adapter list and config manager stay in fields, so
 * showInternal, pause, resume and getConfigForReporting can use them after loading.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity
import android.content.pm.PackageManager
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.GraviteRTBHelper
import com.taltator.addapptr.internal.ad.networkhelpers.bidderconfigmanager.RTBRequestConfigManager
import com.taltator.addapptr.internal.config.AdConfig
import com.melnoto.sdk.RTBFullscreenAd
import com.melnoto.sdk.RTBFullscreenDelegate
import com.melnoto.sdk.RTBFullscreenRequestConfiguration
import com.melnoto.sdk.protocols.RTBDSPInterstitialProtocol

class GraviteRTBFullscreen : FullscreenAd() {
    private var interstitial: RTBFullscreenAd? = null
    private var configManager: RTBRequestConfigManager? = null
    private var adapters: List<RTBDSPInterstitialProtocol>? = null
    /**
     * Winning CPM from the last successful load, widened from Float; it stays 0.0 until
     * fullscreenAdDidReceiveAd runs.
     */
    private var price = 0.0

    override fun getPrice(): Double {
        return price
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // The let block ends with the ad object returned by also, which is never null, so the
        // elvis branch runs only when the key fails to parse. A true result therefore means a
        // request was started, not that an ad was received.
        GraviteRTBHelper.setUpAndParseKey(adId)
            ?.let { graviteRTBKey ->
                val requestConfiguration =
                    RTBFullscreenRequestConfiguration(graviteRTBKey.placementId, graviteRTBKey.bundleId)
                // The seller id is set only when supply-chain data exists; otherwise the request
                // carries none.
                supplyChainData?.let {
                    requestConfiguration.sellerId = it.accountId
                }

                val dspAdapterList = getDSPAdapters(activity, waterfallId)
                adapters = dspAdapterList
                // A new manager is built on every load from the current config and adapters. The
                // delegate reports each outcome to it by network name, and getConfigForReporting
                // reads from it.
                configManager = RTBRequestConfigManager(config, dspAdapterList)

                RTBFullscreenAd(activity).apply {
                    delegate = object : RTBFullscreenDelegate {
                        override fun fullscreenAdDidReceiveAd(
                            fullscreenAd: RTBFullscreenAd,
                            priceCPM: Float,
                            networkName: String
                        ) {
                            price = priceCPM.toDouble()
                            configManager?.didLoadAd(networkName)
                            notifyListenerThatAdWasLoaded()
                        }

                        override fun fullscreenAdDidFailToReceiveAd(
                            fullscreenAd: RTBFullscreenAd,
                            error: String,
                            networkName: String
                        ) {
                            configManager?.didFailToLoad(networkName)
                            notifyListenerThatAdFailedToLoad(error)
                        }

                        // Here shown is reported before pause-for-ad.
                        override fun fullscreenAdDidPauseForAd(fullscreenAd: RTBFullscreenAd, networkName: String) {
                            notifyListenerThatAdIsShown()
                            notifyListenerPauseForAd()
                        }

                        override fun fullscreenAdDidRecordClick(fullscreenAd: RTBFullscreenAd, networkName: String) {
                            notifyListenerThatAdWasClicked()
                        }

                        override fun fullscreenAdDidResumeAfterAd(fullscreenAd: RTBFullscreenAd, networkName: String) {}
                    }
                    // The adapter list is handed to the SDK ad before load is called in the also
                    // block.
                    dspAdapters = adapters
                }.also {
                    it.load(requestConfiguration)
                    interstitial = it
                }
            }
            ?: run {
                notifyListenerThatAdFailedToLoad("Failed to parse GraviteRTB key: $adId")
                return false
            }
        return true
    }

    /**
     * Example: extraInfo "admobBiddingKey=abc|foo=1|bad" yields one adapter with adID "abc".
     * "foo=1" has an unknown name and "bad" splits into one part, so both are skipped, as is
     * "a=b=c" with three parts. A null extraInfo gives an empty list.
     */
    private fun getDSPAdapters(activity: Activity, waterfallId: String): List<RTBDSPInterstitialProtocol> {

        // prepare extra info
        val dspAndIdPairs = config.extraInfo?.split("|")
        val adapters = mutableListOf<RTBDSPInterstitialProtocol>()

        dspAndIdPairs?.forEach { dspAndId ->
            val dspAndIdArray = dspAndId.split("=")
            if (dspAndIdArray.size != 2) return@forEach

            val (dspName, dspId) = dspAndIdArray

            when (dspName) {
                "admobBiddingKey" -> {
                    adapters.add(AdMobDSPFullscreen().also { it.adID = dspId })
                }
            }
        }

        // setting waterfallId and activity for each adapter
        adapters.forEach { adapter ->
            adapter.requestId = waterfallId
            adapter.activity = activity
        }

        return adapters
    }

    /**
     * Returns false when nothing is loaded or when the SDK show call does not return true.
     */
    override fun showInternal() = interstitial?.show(activity) == true

    override fun unloadInternal() {
        interstitial = null
    }

    /**
     * Adapters are paused before the base class and resumed after it, so the two sequences nest in
     * mirror order.
     */
    override fun pause() {
        adapters?.forEach {
            it.pause()
        }

        super.pause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)

        adapters?.forEach {
            it.resume(activity)
        }
    }

    override fun getConfigForReporting(): AdConfig? {
        return configManager?.getConfig()
    }
}
