/*
 * Loads and shows ironSource demand-only rewarded videos, where the network addresses each ad by
 * an instance id rather than by an object. A shared map in the companion links each instance id to
 * the one wrapper currently using it. The single SDK listener routes every callback through that
 * map to the matching wrapper. Loading claims the id, and unloading or the close callback releases
 * it, so an id can be loaded again only after its previous ad is released.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import androidx.annotation.Keep
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.IronSourceHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

@Keep
internal class IronSourceRewardedVideo : RewardedVideoAd() {

    /**
     * Set only after the companion accepts the load, so unloadInternal releases an id only if this
     * wrapper actually claimed it; null before a load and after an unload.
     */
    private var instanceId: String? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        return when (val result = IronSourceHelper.initAndExtractInstanceId(activity, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                false
            }
            is ActionResult.Success -> {
                val adInstanceId = result.value
                // When the id is already taken, loadRV has already reported the failure to the
                // listener, so only false is returned here.
                if (Loader.loadRV(activity, adInstanceId, this)) {
                    instanceId = adInstanceId
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun showInternal(): Boolean {
        return if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
            IronSource.showISDemandOnlyRewardedVideo(instanceId)
            true
        } else {
            false
        }
    }

    override fun unloadInternal() {
        instanceId?.let {
            Loader.unload(it)
        }
        // Cleared even when no id was claimed, so a second unload does nothing further.
        instanceId = null
    }

    // Shared between all instances: ironSource demand-only ads report events by instance id through one global listener
    @Keep
    private companion object Loader {
        fun loadRV(activity: Activity, instanceId: String, ironSourceRewardedVideo: IronSourceRewardedVideo): Boolean {
            // Any registered wrapper blocks the load, including this same wrapper loading twice
            // without unloading; that second request fails with the in-use message.
            val anotherAd = usedInstances[instanceId]
            @Suppress("ComplexCondition")
            if (anotherAd != null) {
                ironSourceRewardedVideo.notifyListenerThatAdFailedToLoad("ironSource RV ad already in use for instanceId: $instanceId")
                return false
            } else {
                // The id is claimed before the SDK is asked, so the load callback can already find
                // this wrapper in the map.
                usedInstances[instanceId] = ironSourceRewardedVideo
                // An ad already available for this id is reported loaded at once instead of
                // requesting another.
                if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
                    ironSourceRewardedVideo.notifyListenerThatAdWasLoaded()
                } else {
                    IronSource.loadISDemandOnlyRewardedVideo(activity, instanceId)
                }
                return true
            }
        }

        fun unload(instanceId: String) {
            usedInstances.remove(instanceId)
        }

        /**
         * Keyed by instance id; each entry lives from a successful loadRV until unload, whether
         * that comes from the wrapper or from the close callback.
         */
        private val usedInstances = mutableMapOf<String, IronSourceRewardedVideo>()

        @SuppressWarnings("EmptyFunctionBlock")
        private val ironSourceListener = object : ISDemandOnlyRewardedVideoListener {
            override fun onRewardedVideoAdLoadSuccess(instanceId: String?) {
                // Callbacks for ids with no registered wrapper, null ids included, are dropped by
                // these lookups.
                usedInstances[instanceId]?.notifyListenerThatAdWasLoaded()
            }

            override fun onRewardedVideoAdOpened(instanceId: String?) {
                usedInstances[instanceId]?.notifyListenerPauseForAd()
                usedInstances[instanceId]?.notifyListenerThatAdIsShown()
            }

            override fun onRewardedVideoAdShowFailed(instanceId: String?, ironSourceError: IronSourceError?) {
                Logger.e("IronSourceRewardedVideo", "Failed to show ad for instanceId: $instanceId, error: $ironSourceError")
                usedInstances[instanceId]?.fallbackNotifyListenerThatAdWasDismissed()
            }

            override fun onRewardedVideoAdRewarded(instanceId: String?) {
                usedInstances[instanceId]?.notifyListenerThatUserEarnedIncentive(null)
            }

            override fun onRewardedVideoAdLoadFailed(instanceId: String?, error: IronSourceError?) {
                usedInstances[instanceId]?.notifyListenerThatAdFailedToLoad(error?.errorMessage)
            }

            override fun onRewardedVideoAdClosed(instanceId: String?) {
                // Closing releases the instance id, so a later load of the same id can succeed.
                usedInstances[instanceId]?.unloadInternal()
            }

            override fun onRewardedVideoAdClicked(instanceId: String?) {
                usedInstances[instanceId]?.notifyListenerThatAdWasClicked()
            }
        }

        /**
         * Runs when the companion is initialized and after the properties above it, so
         * ironSourceListener already exists and the one global listener is in place before any
         * wrapper loads.
         */
        init {
            IronSource.setISDemandOnlyRewardedVideoListener(ironSourceListener)
        }
    }
}
