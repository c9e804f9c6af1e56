/*
 * Loads and shows an interstitial through the MNGAds SDK as a FullscreenAd. loadInternal splits
 * the network key into an app id and a placement id, initialises the SDK through BluestackHelper
 * and reserves the placement id. It then configures an MNGAdsFactory with listeners and starts the
 * load. The listeners report load, failure and click results to the base class, showInternal
 * displays the ad once it is ready, and unloadInternal frees the factory and releases the
 * reservation.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.mngads.MNGAdsFactory
import com.mngads.listener.MNGClickListener
import com.mngads.listener.MNGInterstitialListener

internal class BluestackFullscreen : FullscreenAd() {

    private var mngAdsInterstitialAdsFactory: MNGAdsFactory? = null
    private var placementId: String? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // For "123:456", appId is "123" and placementId is "456"; any parts after the second are
        // ignored, and "123" alone fails the size check.
        val configParts = adId.split(":").toTypedArray()
        if (configParts.size < 2) {
            Logger.warn(
                BluestackFullscreen::class.java,
                "Not enough arguments for Bluestack config! Check your network key configuration."
            )
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }
        val appId = configParts[0]
        val placementId = configParts[1]
        // Any exception during initialisation or setup is reported as a load failure, and false is
        // returned.
        return try {
            if (BluestackHelper.initialize(activity, appId)) {
                // One ad per placement id, as for the rewarded video; unloadInternal releases it.
                if (!BluestackHelper.addPlacementIdInUse(placementId)) {
                    notifyListenerThatAdFailedToLoad("placementId $placementId is already in use")
                    return false
                }
                // The id is kept only after the reservation succeeds, so unloadInternal releases
                // only what this instance reserved.
                this.placementId = placementId
                // With appId "123" and placementId "456", this gives "/123/456".
                val bluestackPlacementId = String.format("/%s/%s", appId, placementId)
                val preference = BluestackHelper.createMngPreference(activity, targetingInformation)
                mngAdsInterstitialAdsFactory = MNGAdsFactory(activity).apply {
                    setPlacementId(bluestackPlacementId)
                    setInterstitialListener(createMngInterstitialListener())
                    setClickListener(createMngClickListener())
                    // The load starts only after both listeners are set, so its result reaches
                    // them.
                    loadInterstitial(preference, false)
                }
                // true means the load started; the result arrives through interstitialDidLoad or
                // interstitialDidFail.
                true
            } else {
                notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                false
            }
        } catch (e: Exception) {
            notifyListenerThatAdFailedToLoad(e.message)
            false
        }
    }

    override fun showInternal(): Boolean {
        // The checks short-circuit, so displayInterstitial runs only on an existing, ready
        // factory, and the listeners are notified only when it returns true.
        return if (mngAdsInterstitialAdsFactory != null && mngAdsInterstitialAdsFactory!!.isInterstitialReady
            && mngAdsInterstitialAdsFactory!!.displayInterstitial()
        ) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            true
        } else {
            false
        }
    }

    override fun unloadInternal() {
        mngAdsInterstitialAdsFactory?.releaseMemory()
        mngAdsInterstitialAdsFactory = null
        // The reservation is released and the field cleared, so a second unload does not release
        // the id again.
        placementId?.let {
            BluestackHelper.removePlacementIdInUse(it)
            placementId = null
        }
    }

    private fun createMngInterstitialListener(): MNGInterstitialListener {
        return object : MNGInterstitialListener {
            override fun interstitialDidLoad() {
                notifyListenerThatAdWasLoaded()
            }

            override fun interstitialDidFail(e: Exception) {
                notifyListenerThatAdFailedToLoad(e.localizedMessage)
            }

            override fun interstitialDidShown() {

            }

            override fun interstitialDisappear() {

            }
        }
    }

    private fun createMngClickListener(): MNGClickListener {
        return MNGClickListener { notifyListenerThatAdWasClicked() }
    }

}
