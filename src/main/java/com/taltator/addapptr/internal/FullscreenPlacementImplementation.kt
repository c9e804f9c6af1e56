package com.taltator.addapptr.internal

import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.AdType
import com.taltator.addapptr.AppOpenAdPlacement
import com.taltator.addapptr.AppOpenPlacementListener
import com.taltator.addapptr.FullscreenPlacement
import com.taltator.addapptr.FullscreenPlacementListener
import com.taltator.addapptr.HaveAdListener
import com.taltator.addapptr.RewardedVideoPlacement
import com.taltator.addapptr.RewardedVideoPlacementListener
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.ad.FullscreenAd

/**
 * Placements that show one ad over the whole screen: load (reload() or auto-reload), show(),
 * pause for the ad, resume after it.
 */
abstract class FullscreenPlacementBase(name: String, adType: AdType, acceptsGeneralRules: Boolean) :
    PlacementImplementation(name, adType, acceptsGeneralRules) {

    /**
     * Set only when the app's listener also implements HaveAdListener; otherwise null.
     */
    protected var haveAdReceiver: HaveAdListener? = null

    /**
     * The app's listener may implement any mix of the three interfaces. Each field gets it only if
     * it does, so passing null clears all three.
     */
    protected fun setListeners(listener: Any?) {
        haveAdReceiver = listener as? HaveAdListener
        noAdListener = listener as? com.taltator.addapptr.NoAdListener
        displayListener = listener as? com.taltator.addapptr.AdDisplayListener
    }

    /**
     * Posted, so the app hears of the ad after the current main-thread work and never inside its
     * own reload call.
     */
    override fun notifyHaveAd() {
        AdController.mainHandler.post { haveAdReceiver?.onHaveAd(this) }
    }

    fun reload(): Boolean {
        if (!isMainThread) {
            onMain { load() }
            // From another thread the answer is only an estimate: true when rules exist and no ad
            // is loaded. The load on the main thread may still refuse, for example while a load
            // runs or a frequency cap holds.
            return AdController.rules != null && !hasAd()
        }
        return load()
    }

    fun startAutoReload() {
        autoReload = true
        // No second waterfall starts while one runs, an ad waits or an ad is on screen. Dismissal
        // of the shown ad starts the next load instead.
        onMain { if (!hasAd() && !isLoading && shownAd == null) load() }
    }

    fun stopAutoReload() {
        autoReload = false
        // Only the scheduled retry is cancelled. A load already running goes on, and its ad is
        // kept.
        onMain { cancelRetry() }
    }

    /**
     * Shows the loaded ad; false while none is loaded, no activity is known or a frequency cap
     * holds. From another thread the answer is given at once and the ad is shown on the main
     * thread.
     */
    fun show(): Boolean {
        if (!isMainThread) {
            val possible = canShow()
            // canShow is checked again in showNow, because the state can change before the main
            // thread runs it.
            if (possible) onMain { showNow() }
            return possible
        }
        return showNow()
    }

    private fun canShow() = loadedAd is FullscreenAd && AdController.currentActivity != null &&
        !frequencyCappingHandler.isImpressionFrequencyCapReached()

    private fun showNow(): Boolean {
        // Both adspace counters count every show attempt, including the ones refused below.
        frequencyCappingHandler.onNewAdspace()
        frequencyCappingHandler.onNewAdspaceDuringSession()
        if (!canShow()) return false
        val ad = loadedAd as FullscreenAd
        // The ad moves from loaded to shown before show(), so onAdDismissed, which matches
        // shownAd, recognizes it, and load() is no longer refused for a loaded ad.
        loadedAd = null
        shownAd = ad
        ad.activity = AdController.currentActivity
        // An ad that fails to show is dropped, not kept for a later try. With auto-reload a new
        // waterfall starts at once.
        if (!ad.show()) {
            shownAd = null
            ad.unload()
            if (autoReload) load()
            return false
        }
        return true
    }
}

class FullscreenPlacementImplementation(name: String) :
    FullscreenPlacementBase(name, AdType.FULLSCREEN, true), FullscreenPlacement {
    override fun setListener(listener: FullscreenPlacementListener?) = setListeners(listener)
}

/**
 * App-open ads are fullscreen ads served only by rules that name this placement.
 */
class AppOpenPlacementImplementation(name: String) :
    FullscreenPlacementBase(name, AdType.FULLSCREEN, false), AppOpenAdPlacement {
    override fun setListener(listener: AppOpenPlacementListener?) = setListeners(listener)
}

class RewardedVideoPlacementImplementation(name: String) :
    FullscreenPlacementBase(name, AdType.REWARDED, true), RewardedVideoPlacement {
    /**
     * Kept apart, because only a RewardedVideoPlacementListener can receive rewards.
     */
    private var rewardListener: RewardedVideoPlacementListener? = null

    override fun setListener(listener: RewardedVideoPlacementListener?) {
        rewardListener = listener
        setListeners(listener)
    }

    override fun onUserEarnedIncentive(ad: Ad, reward: AATKitReward?) {
        // The reward is reported with this placement, not the ad. Without a listener it is lost.
        rewardListener?.onUserEarnedIncentive(this, reward)
    }
}
