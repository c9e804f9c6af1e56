/*
 * Wraps a SuperAwesome banner in the BannerAd contract. loadInternal initialises the network,
 * builds an SABannerAd, applies the optional banner settings and starts the load. Events then come
 * back through the SAInterface listener, which starts playback and reports to the base-class
 * notifiers. unloadInternal tears the banner down. The saBanner field is the state shared by all
 * three.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.view.View
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.SuperAwesomeHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.AdNetworkConfigurationsHelper
import tv.superawesome.lib.sabumperpage.SABumperPage
import tv.superawesome.sdk.publisher.SABannerAd
import tv.superawesome.sdk.publisher.SAEvent
import tv.superawesome.sdk.publisher.SAInterface

class SuperAwesomeBanner : BannerAd() {

    /**
     * Null before a load and after unloadInternal. The listener's safe calls make late events do
     * nothing.
     */
    private var saBanner: SABannerAd? = null

    override val bannerView: View?
        get() = saBanner

    override fun loadInternal(activity: Activity, adId: String, size: BannerSize, collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?, waterfallId: String): Boolean {
        val result = SuperAwesomeHelper.initAndExtractPlacementId(activity, adId)
        return when (result) {
            is ActionResult.Error -> {
                // An initialisation or placement-id error is reported right away, and returning
                // false means no SDK request is made.
                notifyListenerThatAdFailedToLoad(result.message)
                false
            }
            is ActionResult.Success -> {
                saBanner = SABannerAd(activity)
                saBanner?.setListener(createSAInterface())
                saBanner?.setConfigurationProduction()
                //parental gate
                val extractedSuperAwesomeOptions = AdNetworkConfigurationsHelper.getAdNetworkOptions()?.superAwesomeOptions
                // Each option below is applied only when it is non-null, so a missing value leaves
                // the SDK's own default in place.
                extractedSuperAwesomeOptions?.bannerOptions?.parentalGateEnabled?.let {
                    saBanner?.setParentalGate(it)
                }
                //bumper page
                extractedSuperAwesomeOptions?.bannerOptions?.bumperPageEnabled?.let {
                    saBanner?.setBumperPage(it)
                }
                // The bumper name and logo are set through SABumperPage itself rather than on this
                // banner instance.
                extractedSuperAwesomeOptions?.bannerOptions?.bumperPageCustomAppName?.let {
                    SABumperPage.overrideName(it)
                }
                extractedSuperAwesomeOptions?.bannerOptions?.bumperPageLogo?.let {
                    SABumperPage.overrideLogo(it)
                }
                //background color
                extractedSuperAwesomeOptions?.bannerOptions?.isBackgroundTransparent?.let {
                    if (it) {
                        saBanner?.setColorTransparent()
                    } else {
                        saBanner?.setColorGray()
                    }
                }
                // The placement id arrives as a string and must be numeric: toInt throws for
                // something like "abc".
                saBanner?.load(result.value.toInt())
                true
            }
        }
    }

    override fun unloadInternal() {
        // The listener is detached before close so that events raised while closing are not
        // forwarded.
        saBanner?.setListener(null)
        saBanner?.close()
        saBanner = null
    }

    private fun createSAInterface() = SAInterface { _, event ->
        when (event) {
            SAEvent.adLoaded -> {
                // A loaded banner is played before the load is reported, so it is already showing
                // when listeners hear of it.
                saBanner?.play(activity)
                notifyListenerThatAdWasLoaded()
            }
            SAEvent.adFailedToLoad -> notifyListenerThatAdFailedToLoad(null)
            SAEvent.adClicked -> {
                // A click first asks listeners to pause for the ad, then reports the click.
                notifyListenerPauseForAd()
                notifyListenerThatAdWasClicked()
            }
            else -> {}
        }
    }
}
