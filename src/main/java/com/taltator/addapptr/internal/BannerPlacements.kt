/*
 * Banner placements built on PlacementImplementation's waterfall. The in-feed placement queues app
 * requests and serves them one at a time. Each queued request starts a load when none is running,
 * and onAdReady or onNoFill completes that request's listener and moves on to the next. Its rules
 * are the plain rules plus one combined entry per priority for real-time-auction rules.
 * AutoLoadBanner uses the same loading without requests: it loads while an activity is resumed and
 * schedules the next load AUTO_RELOAD_INTERVAL after each result.
 */
package com.taltator.addapptr.internal

import android.app.Activity
import com.taltator.addapptr.AdType
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerRequestCompletionListener
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.InfeedBannerPlacement
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.module.ObservableQueue
import com.taltator.addapptr.internal.module.TargetingInformation

/**
 * Banner placement of one fixed size, served by rules whose supported sizes contain it.
 */
abstract class ClassicBannerPlacementAbstract(name: String, val size: BannerSize) :
    PlacementImplementation(name, AdType.BANNER, true)

/**
 * Banner placement whose rules are filtered by a configs handler: by the placement's size when the
 * rules arrive, and by each request's sizes when it loads. Real-time-auction rules of one priority
 * are tried together.
 */
open class InfeedBannerPlacementImplementation(name: String, placementData: InfeedPlacementData) :
    PlacementImplementation(name, AdType.BANNER, true), InfeedBannerPlacement {

    val requestConfigHandler: InfeedBannerConfigsHandler = placementData.configHandler
    val size: BannerSize = placementData.size
    private val useGlobalTargeting = placementData.useGlobalTargeting

    /** Requests wait here; each one added starts the next load when none runs. */
    private val requests = ObservableQueue<Pair<BannerRequest, BannerRequestCompletionListener>>(object : ObservableQueue.Listener {
        override fun onListSizeChanged(oldSize: Int, newSize: Int) {
            // Only growth triggers a load, so the shrink from poll inside nextRequest does not
            // call back into it.
            if (newSize > oldSize) nextRequest()
        }
    })
    /**
     * The request whose load is running, or null when idle. configsForLoad and targetingFor read
     * it.
     */
    private var currentRequest: Pair<BannerRequest, BannerRequestCompletionListener>? = null

    /** The request's rules: plain rules, and RTA rules combined per priority. */
    protected fun combinedConfigs(): List<AbstractAdConfig> {
        val result = mutableListOf<AbstractAdConfig>()
        val combined = sortedMapOf<Int, CombinedRtaAdConfig>()
        for (config in configs) {
            // For example, rules [A p1, RTA B p2, RTA C p2, RTA D p1] give [A, combined p1 (D),
            // combined p2 (B, C)]. Plain rules keep their order and the combined ones follow in
            // ascending priority.
            if (config.isRtaRule()) combined.getOrPut(config.priority) { CombinedRtaAdConfig(config.priority) }.addConfig(config)
            else result.add(config)
        }
        return result + combined.values
    }

    override fun configsForLoad(): List<AbstractAdConfig> {
        // With no current request, as in AutoLoadBanner, every rule takes part.
        val request = currentRequest?.first ?: return combinedConfigs()
        return requestConfigHandler.filterRequestConfigs(combinedConfigs(), request)
    }

    override fun targetingFor(ad: Ad): TargetingInformation? =
        InFeedPlacementTargetingInformationManager(currentRequest?.first).extractTargetingInfo(ad, useGlobalTargeting)

    override fun startLoad(ad: Ad, activity: Activity, config: AdConfig, waterfallId: String): Boolean {
        val bannerAd = ad as? BannerAd ?: return false
        // The rule's own size wins. Otherwise the placement's size is used, unless it is
        // MultipleSizes, in which case 320x50 is used.
        val bannerSize = config.bannerSize ?: size.takeIf { it != BannerSize.MultipleSizes } ?: BannerSize.Banner320x50
        return bannerAd.load(activity, config.adId, bannerSize, null, waterfallId)
    }

    /** Wraps a loaded banner for the app; destroying the layout unloads the banner. */
    protected fun layoutFor(ad: BannerAd): BannerPlacementLayout? {
        val view = ad.bannerView ?: return null
        // The callback unloads the banner, so the layout's owner controls when the banner is
        // released.
        return BannerPlacementLayout(view.context, view) { ad.unload() }
    }

    override fun requestAd(request: BannerRequest, completionListener: BannerRequestCompletionListener) = onMain {
        // Offering runs on the main thread. Its size growth triggers nextRequest, so requestAd
        // needs no explicit start.
        requests.offer(request to completionListener)
    }

    private fun nextRequest() {
        // Only one request is served at a time; the others wait in the queue.
        if (currentRequest != null || isLoading) return
        val next = requests.poll() ?: return
        currentRequest = next
        // When load refuses and nothing is loading, this request fails at once and the next is
        // tried. Each call removes one request, so the recursion ends when the queue is empty.
        if (!load() && !isLoading) {
            currentRequest = null
            next.second.onRequestCompleted(null, "No rules or no resumed activity for placement $name")
            nextRequest()
        }
    }

    override fun onAdReady(ad: Ad) {
        val request = currentRequest
        // The request is cleared before its listener runs, so nextRequest afterwards can take the
        // next queued request.
        currentRequest = null
        val layout = (ad as? BannerAd)?.let { layoutFor(it) }
        // A banner without a view is unloaded and reported to the request as a failure.
        if (layout == null) ad.unload()
        request?.second?.onRequestCompleted(layout, if (layout == null) "Banner without view" else null)
        nextRequest()
    }

    override fun onNoFill() {
        val request = currentRequest
        currentRequest = null
        request?.second?.onRequestCompleted(null, "No ad for placement $name")
        nextRequest()
    }

    /**
     * In-feed results go to each request's completion listener instead.
     */
    override fun notifyHaveAd() {}
}

/**
 * Banner that loads by itself while an activity is resumed and the rules are there, and loads the
 * next banner every AUTO_RELOAD_INTERVAL.
 */
abstract class AutoLoadBanner(name: String, placementSize: BannerSize) : InfeedBannerPlacementImplementation(
    name,
    InfeedPlacementData(
        if (placementSize == BannerSize.MultipleSizes) AutoLoadMultiSizeConfigsHandler() else AutoLoadConfigsHandler(),
        placementSize,
        true
    )
) {
    /**
     * The last banner presented. hasAd is based on it, and nothing here clears it.
     */
    private var presented: BannerPlacementLayout? = null

    init {
        autoReload = true
    }

    abstract fun notifyListenerWithSuccessfulLoad(placement: Placement, adView: BannerPlacementLayout)

    abstract fun presentAd(bannerView: BannerPlacementLayout)

    override fun hasAd(): Boolean = presented != null

    /**
     * Auto-loading has no request to filter by, so all rules are used.
     */
    override fun configsForLoad(): List<AbstractAdConfig> = combinedConfigs()

    override fun load(): Boolean {
        // Without a resumed activity no load starts, and load returns false.
        if (!isActivityResumed()) return false
        return super.load()
    }

    override fun onResume(activity: Activity) {
        super.onResume(activity)
        // With nothing shown yet the first load is scheduled at once; otherwise it waits a full
        // reload interval.
        if (!isLoading) scheduleRetry(if (presented == null) 0 else PlacementImplementation.AUTO_RELOAD_INTERVAL)
    }

    override fun onPause() {
        super.onPause()
        // Cancelling on pause means no reload fires while the app is in the background.
        cancelRetry()
    }

    override fun onAdReady(ad: Ad) {
        val layout = (ad as? BannerAd)?.let { layoutFor(it) }
        if (layout == null) {
            ad.unload()
        } else {
            presented = layout
            presentAd(layout)
            notifyListenerWithSuccessfulLoad(this, layout)
        }
        // The next load is scheduled whether or not the banner was usable, so reloading keeps
        // going.
        scheduleRetry(PlacementImplementation.AUTO_RELOAD_INTERVAL)
    }

    override fun onNoFill() {
        notifyNoAd()
        scheduleRetry(PlacementImplementation.AUTO_RELOAD_INTERVAL)
    }
}
