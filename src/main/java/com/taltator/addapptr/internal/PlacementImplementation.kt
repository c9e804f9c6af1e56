/*
 * Runs one placement on the main thread: it keeps the rules handed to it, starts a waterfall with
 * load(), and walks the picker's rules in loadNext() until an ad loads or none are left. The
 * result stays in loadedAd until a subclass shows it. Load results, dismissals and expiries from
 * any ad other than the current one are dropped, so late answers from an abandoned load change
 * nothing. A load asked for before rules arrive or while no activity is known waits in pendingLoad
 * until configsFinishedDownloading or onResume. With autoReload set, no fill, dismissal and expiry
 * lead to the next load.
 */
package com.taltator.addapptr.internal

import android.app.Activity
import android.os.Looper
import android.util.Log
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.AdDisplayListener
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.AdType
import com.taltator.addapptr.NoAdListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.ad.AdInteractionListener
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.config.Config
import com.taltator.addapptr.internal.config.PlacementConfig
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation
import java.util.UUID

/**
 * A placement as the SDK runs it: it receives its rules, loads through the waterfall (one rule
 * after the other, as AdConfigPicker picks them), keeps the loaded ad, and reports to the app on
 * the main thread. All state changes happen on the main thread.
 */
abstract class PlacementImplementation(
    val placementName: String,
    val adType: AdType,
    val isAcceptsGeneralRules: Boolean
) : InternalPlacement, Placement, AdInteractionListener {

    override val name: String get() = placementName
    /**
     * Open so a subclass can report under another name; onConfigDownloaded matches placement
     * configs by this value, not by placementName.
     */
    open val reportingName: String get() = placementName

    override var statisticsListener: AATKit.StatisticsListener? = null

    var displayListener: AdDisplayListener? = null
    var noAdListener: NoAdListener? = null

    internal val configs = ArrayList<AdConfig>()
    internal val picker = AdConfigPicker()
    internal val stats = PlacementStats()
    val frequencyCappingHandler = FrequencyCappingHandler(placementName)

    /**
     * Volatile because it is read outside the main thread, for example by the fullscreen show()
     * check and the native nativeAd getter.
     */
    @Volatile
    internal var loadedAd: Ad? = null
    internal var loadingAd: Ad? = null
        private set
    private var loadingConfig: AbstractAdConfig? = null
    internal var shownAd: Ad? = null
    internal var lastShownNetwork: AdNetwork? = null
        private set

    @Volatile
    internal var autoReload = false
    /**
     * Set when load() cannot start for lack of rules or an activity; it is cleared only when a
     * waterfall actually starts.
     */
    private var pendingLoad = false
    private var rulesReceived = false
    private var activityResumed = false
    private var awaitingResumeAfterAd = false
    private var waterfallId = ""
    /**
     * Members of combined RTA rules already tried in this waterfall; add returning false keeps a
     * member from being picked twice.
     */
    private val rtaTried = HashSet<AdConfig>()
    private var destroyed = false

    /**
     * Checks autoReload when it fires, so a retry left queued after stopAutoReload does nothing.
     */
    private val retry = Runnable { if (autoReload) load() }
    /**
     * Reads loadingAd when it fires, and a late load is handled as a failure that moves on to the
     * next rule. onAdLoaded and onAdFailedToLoad remove this callback, so a pending timeout always
     * belongs to the current load.
     */
    private val loadTimeout = Runnable {
        loadingAd?.let { ad ->
            Logger.warn(this, "Load of $ad timed out")
            onAdFailedToLoad(ad, "timeout")
        }
    }

    fun addConfig(config: AdConfig) {
        configs.add(config)
    }

    /** Rules this placement loads from, in the form the picker takes. */
    protected open fun configsForLoad(): List<AbstractAdConfig> = configs

    // region InternalPlacement

    override fun onConfigDownloaded(placeConfigs: MutableList<PlacementConfig>) {
        val own = placeConfigs.filter { it.placementName == reportingName }
        frequencyCappingHandler.applyPlacementConfig(PlacementConfigPicker.selectPlacementConfig(own, reportingName))
    }

    override fun distributeAdConfigsWithSize(configData: Config) {
        // The old rules are dropped before the new set is filtered; a waterfall already running
        // keeps its own copy in the picker.
        configs.clear()
        PlacementGeneralConfigsHandler.filterAdConfigs(this, configData.adConfigs)
    }

    override fun configsFinishedDownloading() {
        rulesReceived = true
        // A load asked for before the rules came, or an auto-reload with nothing loaded, starts
        // now; load() still parks it if no activity is known.
        if (pendingLoad || (autoReload && !hasAd())) load()
    }

    override fun onPause() {
        activityResumed = false
        frequencyCappingHandler.onPause()
        // Ad.pause marks a shown ad, so the next resume can detect that it was dismissed.
        shownAd?.pause()
        loadedAd?.pause()
    }

    override fun onResume(activity: Activity) {
        activityResumed = true
        frequencyCappingHandler.onResume()
        shownAd?.resume(activity)
        loadedAd?.resume(activity)
        if (awaitingResumeAfterAd) {
            awaitingResumeAfterAd = false
            notifyResumeAfterAd()
        }
        // Auto-reload starts only when nothing is loaded, loading or on screen, so coming back
        // from a fullscreen ad does not start a second load while it still counts as shown.
        if (pendingLoad || (autoReload && !hasAd() && loadingAd == null && shownAd == null)) load()
    }

    override fun isActivityResumed(): Boolean = activityResumed

    override fun destroy() {
        destroyed = true
        autoReload = false
        // Removing both callbacks keeps a queued retry or timeout from acting after teardown;
        // load() also refuses once destroyed is set.
        AdController.mainHandler.removeCallbacks(retry)
        AdController.mainHandler.removeCallbacks(loadTimeout)
        // unload marks each ad done and drops its listener unless the adapter keeps it, so late
        // network callbacks stop reaching this placement.
        listOfNotNull(loadingAd, loadedAd, shownAd).forEach { it.unload() }
        loadingAd = null
        loadedAd = null
        shownAd = null
    }

    // endregion

    open fun hasAd(): Boolean = loadedAd != null

    internal val isLoading: Boolean get() = loadingAd != null

    // region loading

    /**
     * Starts a waterfall on the main thread. Without rules or a resumed activity the load waits
     * (pending) until they come; a running load, a loaded ad or a frequency cap refuse it.
     */
    internal open fun load(): Boolean {
        if (destroyed) return false
        if (!rulesReceived || AdController.currentActivity == null) {
            pendingLoad = true
            return false
        }
        if (loadingAd != null || loadedAd != null) return false
        pendingLoad = false
        AdController.mainHandler.removeCallbacks(retry)
        // When the cache cap is reached, the retry fires when the cap ends, or after
        // AUTO_RELOAD_INTERVAL if no end time is known; it only loads if autoReload is on.
        if (!frequencyCappingHandler.canLoadAdsForCache()) {
            scheduleRetry(frequencyCappingHandler.frequencyCapEndsAfter() ?: AUTO_RELOAD_INTERVAL)
            return false
        }
        // The picker works on a copy, so rules added or replaced during the waterfall do not
        // change the running one.
        picker.configurations = ArrayList(configsForLoad())
        waterfallId = UUID.randomUUID().toString()
        rtaTried.clear()
        loadNext()
        return true
    }

    private fun loadNext() {
        // If the activity is gone mid-waterfall, the load is parked as pending; onResume then
        // starts a fresh waterfall.
        val activity = AdController.currentActivity ?: run {
            pendingLoad = true
            return
        }
        while (true) {
            val picked = picker.pickAdConfig(stats) ?: run {
                onNoFill()
                return
            }
            // A combined RTA rule gives its first usable member not tried yet and stays in the
            // picker until no member is left. A plain rule is removed whether or not it is usable,
            // so it is tried at most once per waterfall. Example: with members A and B, the first
            // pick loads A; after A fails, B loads; the third pick finds none and removes the
            // rule.
            val config = if (picked is CombinedRtaAdConfig) {
                picked.adConfigs.firstOrNull { usable(it) && rtaTried.add(it) }
            } else (picked as AdConfig).takeIf { usable(it) }
            if (picked !is CombinedRtaAdConfig || config == null) picker.removeConfig(picked)
            if (config == null) continue
            // A network with no adapter for this ad type is skipped and the next rule is picked.
            val ad = AdFactory.create(config.network, adType) ?: continue
            ad.config = config
            ad.activity = activity
            ad.isMuteVideoAds = AdController.muteVideoAds
            ad.supplyChainData = AdController.rules?.supplyChainData
            ad.targetingInformation = targetingFor(ad)
            ad.setInteractionListener(this)
            // The timestamp and request count go to the picked rule, which is the combined one for
            // RTA, while the ad carries the member config.
            picked.lastTryTimestamp = System.currentTimeMillis()
            stats.onRequest(picked)
            loadingAd = ad
            loadingConfig = picked
            AdController.mainHandler.postDelayed(loadTimeout, LOAD_TIMEOUT)
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(Log.DEBUG, Logger.formatMessage(this, "Placement $name loads ${config.network} (${config.adId})"))
            }
            // The result is not checked here; a load that cannot start reports back through
            // onAdFailedToLoad, as Ad.startLoading does.
            startLoad(ad, activity, config, waterfallId)
            return
        }
    }

    private fun usable(config: AdConfig) =
        SupportedNetworks.isNetworkEnabled(config.network) && !ChildNetworkStopList.shouldSkipNetwork(config.network)

    protected open fun targetingFor(ad: Ad): TargetingInformation? =
        PlacementTargetingInformationManager(null).extractTargetingInfo(ad, true)

    /**
     * The ad's type chooses the load call. Only fullscreen and banner loads get the waterfall id,
     * and a banner rule without a size loads as 320x50.
     */
    protected open fun startLoad(ad: Ad, activity: Activity, config: AdConfig, waterfallId: String): Boolean = when (ad) {
        is FullscreenAd -> ad.load(activity, config.adId, waterfallId)
        is NativeAd -> ad.load(activity, config.adId)
        is BannerAd -> ad.load(activity, config.adId, config.bannerSize ?: com.taltator.addapptr.BannerSize.Banner320x50, null, waterfallId)
        else -> false
    }

    /** An ad arrived; by default it is kept until shown and the app hears onHaveAd. */
    protected open fun onAdReady(ad: Ad) {
        loadedAd = ad
        notifyHaveAd()
    }

    /** The waterfall ran out of rules. */
    protected open fun onNoFill() {
        notifyNoAd()
        // No fill is retried after AUTO_RELOAD_INTERVAL only with autoReload on; otherwise the app
        // has to ask again.
        if (autoReload) scheduleRetry(AUTO_RELOAD_INTERVAL)
    }

    protected fun scheduleRetry(delayMs: Long) {
        AdController.mainHandler.removeCallbacks(retry)
        AdController.mainHandler.postDelayed(retry, delayMs)
    }

    protected fun cancelRetry() {
        AdController.mainHandler.removeCallbacks(retry)
    }

    // endregion

    // region listeners (always posted, so the app never hears back inside its own call)

    protected abstract fun notifyHaveAd()

    protected fun notifyNoAd() {
        AdController.mainHandler.post { noAdListener?.onNoAd(this) }
    }

    private fun notifyResumeAfterAd() {
        AdController.mainHandler.post { displayListener?.onResumeAfterAd(this) }
    }

    // endregion

    // region AdInteractionListener

    override fun onAdLoaded(ad: Ad) {
        // An ad that is not the current load, for example one left from an earlier load, is
        // unloaded rather than kept.
        if (ad !== loadingAd) {
            ad.unload()
            return
        }
        AdController.mainHandler.removeCallbacks(loadTimeout)
        loadingConfig?.let { stats.onResponse(it) }
        loadingAd = null
        loadingConfig = null
        onAdReady(ad)
    }

    override fun onAdFailedToLoad(ad: Ad, message: String?) {
        if (ad !== loadingAd) return
        Logger.debug(this, "Placement $name: $ad failed to load: $message")
        AdController.mainHandler.removeCallbacks(loadTimeout)
        ad.unload()
        loadingAd = null
        loadingConfig = null
        loadNext()
    }

    override fun onAdClicked(ad: Ad) {
        Logger.debug(this, "Placement $name: $ad clicked")
    }

    override fun onPauseForAd(ad: Ad) {
        // Fullscreen placements resume through onAdDismissed; banners and native ads wait for the
        // activity's next onResume.
        if (adType == AdType.BANNER || adType == AdType.NATIVE) awaitingResumeAfterAd = true
        displayListener?.onPauseForAd(this)
    }

    override fun onAdShown(ad: Ad) {
        frequencyCappingHandler.handleAdShown()
        stats.onImpression(ad.config)
        lastShownNetwork = ad.config.network
    }

    override fun onAdDismissed(ad: Ad) {
        // Only the ad being shown counts, so a repeated dismissal finds shownAd already null and
        // stops here.
        if (ad !== shownAd) return
        shownAd = null
        ad.unload()
        displayListener?.onResumeAfterAd(this)
        // After a show, loadedAd is null because the ad moved to shownAd, so this load can start
        // at once.
        if (autoReload) load()
    }

    override fun onUserEarnedIncentive(ad: Ad, reward: AATKitReward?) {}

    override fun onNetworkImpression(ad: Ad, impression: AATKitNetworkImpression) {
        Logger.debug(this, "Placement $name: impression worth ${impression.price} ${impression.currencyCode}")
    }

    override fun onAdExpired(ad: Ad) {
        // Only an ad still waiting to be shown expires here; with auto-reload a replacement is
        // fetched at once.
        if (ad !== loadedAd) return
        loadedAd = null
        ad.unload()
        if (autoReload) load()
    }

    // endregion

    /** Main-thread helper for the public calls, which the app may make from any thread. */
    protected fun onMain(block: () -> Unit) = AdController.runOnMain(block)

    protected val isMainThread: Boolean get() = Looper.myLooper() == Looper.getMainLooper()

    override fun toString() = "${javaClass.simpleName}($placementName)"

    companion object {
        /**
         * Both values are in milliseconds: 30 s between retries, and 30 s for a load to answer
         * before it counts as failed.
         */
        internal const val AUTO_RELOAD_INTERVAL = 30_000L
        internal const val LOAD_TIMEOUT = 30_000L
    }
}
