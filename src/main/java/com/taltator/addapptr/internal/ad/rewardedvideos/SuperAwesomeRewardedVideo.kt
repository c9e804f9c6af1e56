/*
 * Loads and plays a SuperAwesome rewarded video through the SDK's static SAVideoAd calls, and lets
 * only one instance of this class hold an ad at a time through a flag shared by every instance.
 * loadInternal gets a numeric placement id from SuperAwesomeHelper, sets the shared flag, copies
 * any configured options into SAVideoAd, registers a listener and starts the load. SDK events then
 * reach the base class through the listener's notify calls. showInternal plays only when a
 * placement id is stored and the SDK reports an ad for it. unloadInternal releases the flag,
 * removes the ad and forgets the id, and no other instance can load until this has run.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import com.taltator.addapptr.SuperAwesomeOptions
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.SuperAwesomeHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.AdNetworkConfigurationsHelper

import tv.superawesome.lib.sabumperpage.SABumperPage
import tv.superawesome.sdk.publisher.SAEvent
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAVideoAd

class SuperAwesomeRewardedVideo : RewardedVideoAd() {
    companion object {
        /**
         * Shared by every instance: set on a successful load and cleared only by unloadInternal of
         * the instance that holds a placement id, so a second instance is refused in between.
         */
        private var rewardedVideoInUse = false
    }

    /**
     * Non-null only between a successful loadInternal and unloadInternal, so it also marks this
     * instance as the owner of the shared in-use flag.
     */
    private var placementId: Int? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // The refusal is reported through the listener, and SAVideoAd is not touched.
        if (rewardedVideoInUse) {
            notifyListenerThatAdFailedToLoad("SuperAwesome rewarded video ad already in use")
            return false
        } else {
            val placementIdResult = SuperAwesomeHelper.initAndExtractPlacementId(activity, adId)
            when (placementIdResult) {
                is ActionResult.Error -> {
                    notifyListenerThatAdFailedToLoad(placementIdResult.message)
                    return false
                }
                is ActionResult.Success -> {
                    // The flag is set before the load starts, so it stays set even if the SDK
                    // later reports adFailedToLoad, until unloadInternal runs.
                    rewardedVideoInUse = true
                    placementId = placementIdResult.value
                    SAVideoAd.setConfigurationProduction()
                    // Apply custom options
                    val options = AdNetworkConfigurationsHelper.getAdNetworkOptions()?.superAwesomeOptions
                    options?.rewardedVideoOptionsOptions?.bumperPageCustomAppName?.let {
                        SABumperPage.overrideName(it)
                    }
                    options?.rewardedVideoOptionsOptions?.bumperPageLogo?.let {
                        SABumperPage.overrideLogo(it)
                    }
                    options?.rewardedVideoOptionsOptions?.parentalGateEnabled?.let {
                        SAVideoAd.setParentalGate(it)
                    }
                    options?.rewardedVideoOptionsOptions?.bumperPageEnabled?.let {
                        SAVideoAd.setBumperPage(it)
                    }
                    // Each of the three enum values picks its own SDK setter. Without an
                    // orientation option, no setter is called.
                    options?.rewardedVideoOptionsOptions?.orientation?.let {
                        when (it) {
                            SuperAwesomeOptions.Orientation.PORTRAIT -> SAVideoAd.setOrientationPortrait()
                            SuperAwesomeOptions.Orientation.LANDSCAPE -> SAVideoAd.setOrientationLandscape()
                            SuperAwesomeOptions.Orientation.ANY -> SAVideoAd.setOrientationAny()
                        }
                    }
                    options?.rewardedVideoOptionsOptions?.closeButtonState?.let {
                        when (it) {
                            SuperAwesomeOptions.CloseButtonState.ENABLED -> SAVideoAd.enableCloseButton()
                            SuperAwesomeOptions.CloseButtonState.DISABLED -> SAVideoAd.disableCloseButton()
                            SuperAwesomeOptions.CloseButtonState.ENABLED_NO_DELAY -> SAVideoAd.enableCloseButtonNoDelay()
                        }
                    }
                    options?.rewardedVideoOptionsOptions?.closeButtonAtEnd?.let {
                        SAVideoAd.setCloseAtEnd(it)
                    }
                    options?.rewardedVideoOptionsOptions?.smallClickEnabled?.let {
                        SAVideoAd.setSmallClick(it)
                    }
                    options?.rewardedVideoOptionsOptions?.closeButtonWarningEnabled?.let {
                        SAVideoAd.setCloseButtonWarning(it)
                    }

                    // The listener is registered before load so that the load events from this
                    // request reach this instance.
                    SAVideoAd.setListener(createSAInterface())
                    SAVideoAd.load(placementIdResult.value, activity)
                    return true
                }
            }
        }
    }

    override fun showInternal(): Boolean {
        // Copied to a local val so that Kotlin can smart cast it to Int after the null check,
        // which it cannot do for a mutable property.
        val additionalPlacementId = placementId
        if (additionalPlacementId != null && SAVideoAd.hasAdAvailable(additionalPlacementId)) {
            SAVideoAd.play(additionalPlacementId, activity)
            // Pause and shown are reported as soon as play is requested, not from an SDK event.
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            return true
        }
        return false
    }

    override fun unloadInternal() {
        // Only an instance that got a placement id set the flag, so an instance whose load was
        // refused does not clear the flag held by another one.
        if (placementId != null) {
            rewardedVideoInUse = false
        }

        placementId?.let { SAVideoAd.removeAd(it) }
        placementId = null
    }

    private fun createSAInterface(): SAInterface {
        // adFailedToShow is also reported as a load failure, adEnded grants the reward with a null
        // argument, and every other event is ignored.
        return SAInterface { _, event ->
            when (event) {
                SAEvent.adLoaded -> notifyListenerThatAdWasLoaded()
                SAEvent.adFailedToLoad -> notifyListenerThatAdFailedToLoad("Failed to Load")
                SAEvent.adClicked -> notifyListenerThatAdWasClicked()
                SAEvent.adFailedToShow -> notifyListenerThatAdFailedToLoad("Failed to Show")
                SAEvent.adEnded -> notifyListenerThatUserEarnedIncentive(null)
                else -> {
                    // nothing
                }
            }
        }
    }
}
