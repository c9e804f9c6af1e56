/*
 * Loads one fullscreen bid at a time and presents it either through a matching DSP adapter or
 * through RTBFullscreenActivity. load hands the adapters and a callback to the signal collector,
 * and the bid result arrives at requestDelegate. requestDelegate stores the response, then either
 * passes the creative to the adapter whose bidderName matches the bidder or reports receipt
 * itself. Adapter events return through interstitialInteractionDelegate, which records the ready
 * adapter; show uses that adapter if one is set, otherwise it launches the activity with an
 * AdBroadcastReceiver that hears about clicks and dismissal. adResponse acts as the loaded flag:
 * load refuses while it is set, and failures and successful shows clear it.
 */
package com.melnoto.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.melnoto.sdk.callback.RTBBidRequestCallback
import com.melnoto.sdk.request.RTBBidSignalLoader
import com.melnoto.sdk.request.RTBRequestDelegate
import com.melnoto.sdk.model.BidResponse
import com.melnoto.sdk.internal.adformats.fullscreen.RTBFullscreenActivity
import com.melnoto.sdk.collect.LogTag
import com.melnoto.sdk.collect.RTBContextInitializer
import com.melnoto.sdk.utils.logD
import com.melnoto.sdk.utils.logE
import com.melnoto.sdk.protocols.RTBBidderExtraInfo
import com.melnoto.sdk.protocols.RTBDSPInterstitialDelegate
import com.melnoto.sdk.protocols.RTBDSPInterstitialProtocol

/**
 * Ad objects that present advertisements in full-screen mode.
 *
 */
class RTBFullscreenAd @Throws(PackageManager.NameNotFoundException::class) constructor(
    context: Context
) {

    /**
     * Set just before the activity is launched. AdBroadcastReceiver unregisters itself from this
     * activity and sets both fields back to null on finish.
     */
    internal var activity: Activity? = null
    internal var broadcastReceiver: AdBroadcastReceiver? = null

    /**
     * Delegate to receive [RTBFullscreenAd] events (optional).
     */
    var delegate: RTBFullscreenDelegate? = null

    /**
     * DSP adapters supported by this ad interface (must be support DSP protocol to be listed).
     */
    var dspAdapters: List<RTBDSPInterstitialProtocol>? = null
        set(value) {
            // Each adapter in the new list has its adDelegate set to
            // interstitialInteractionDelegate, so its events are reported back through this ad.
            field = value

            value?.forEach {
                it.adDelegate = interstitialInteractionDelegate
            }
        }

    /**
     * Network name used in callbacks on the in-house path. Adapter callbacks pass the adapter's
     * own networkName instead.
     */
    internal val networkName = "Gravite"

    internal val logger: LogTag = LogTag { getTag() }

    /**
     * Non-null from a successful bid until the ad is shown or a failure is reported; while set,
     * load returns false.
     */
    private var adResponse: BidResponse? = null
    /**
     * Set only when an adapter reports dspAdViewDidReceiveAd; show prefers it over the in-house
     * path.
     */
    private var currentDspAdapter: RTBDSPInterstitialProtocol? = null
    internal val signalLoader = RTBBidSignalLoader()
    /**
     * Handler on the main looper; every notify helper in the companion runs through it.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    private val requestDelegate = object : RTBRequestDelegate {
        override fun requestDidFail(errorMessage: String) {
            logger.logD("Failure: $errorMessage")
            // Both are cleared so that a new load is accepted after a failure.
            adResponse = null
            currentDspAdapter = null

            mainHandler.post {
                notifyAdFailed(this@RTBFullscreenAd, errorMessage)
            }
        }

        override fun requestDidSuccess(response: BidResponse) {
            logger.logD("Success: $response")
            // The price macro is substituted before the response is stored, so both paths see the
            // result. For example, with priceCpm 2.5f, "${AUCTION_PRICE}" in winningBid becomes
            // "2.5".
            response.winningBid =
                response.winningBid.replace("\${AUCTION_PRICE}", response.priceCpm.toString())

            adResponse = response
            // Reset here and set again only once the chosen adapter reports that it received the
            // ad.
            currentDspAdapter = null

            // find the correct adapter
            val selectedAdapter = dspAdapters?.firstOrNull {
                // The first adapter whose bidderName equals the response's bidder is chosen. With
                // no adapters or no match, the response is kept for the in-house activity.
                it.bidderName == response.bidder
            }

            if (selectedAdapter != null) {
                logger.logD("Will pass the ad to ${response.bidder}")

                // The loss string gets the same price substitution, a null loss stays null, and
                // win is passed on unchanged.
                val loss = response.loss?.replace("\${AUCTION_PRICE}", response.priceCpm.toString())
                // Receipt is not reported here; it comes later through dspAdViewDidReceiveAd.
                selectedAdapter.renderCreative(response.winningBid,
                    RTBBidderExtraInfo(response.win, loss)
                )
            } else {
                // The in-house path reports receipt at once, with the bid's priceCpm and the fixed
                // networkName.
                mainHandler.post {
                    notifyAdReceived(this@RTBFullscreenAd, response)
                }
            }
        }
    }

    private val signalCollector = RTBDSPSignalCollector()

    init {
        RTBContextInitializer.init(context.applicationContext)
    }

    /**
     * Request fullscreen ad from the RTB ad server.
     * @param configuration the request parameters.
     * @return whether or not the request was posted successfully.
     */
    fun load(configuration: RTBFullscreenRequestConfiguration): Boolean {
        // Blocks a second load while a response is still waiting to be shown.
        if (adResponse != null) {
            logger.logE("Cannot load a new ad when ad is already loaded, to present the ad call show(activity) method.")
            return false
        }

        logger.logD("Will load with placementId: ${configuration.placementId}, for appId: ${configuration.bundleId}")

        // The listener is set before collection starts, so the bid result is delivered to
        // requestDelegate.
        signalLoader.listener = requestDelegate
        // Returns true once collection has started; success or failure comes later through the
        // delegate callbacks.
        signalCollector.collectSignal(dspAdapters, RTBBidRequestCallback(this, configuration))
        return true
    }

    /**
     * Present the fullscreen ad.
     * @param activity the presenting activity.
     * @return whether or not the ad was presented successfully.
     */
    fun show(activity: Activity): Boolean {
        // Snapshot of the adapter, so the null check and the call use the same value.
        val dspAdapter = currentDspAdapter

        return if (dspAdapter != null) {
            // The shown response is consumed, as on the in-house path.
            dspAdapter.show(activity).also { shown ->
                if (shown) {
                    adResponse = null
                    currentDspAdapter = null
                }
            }
        } else {
            // Falls back to the stored response; this returns false if nothing is loaded.
            showLoadedAd(activity)
        }
    }

    /**
     * Present the fullscreen test creative.
     * @param activity the presenting activity.
     */
    fun showTestAd(activity: Activity, html: String, closeButtonDelay: Int) {
        // Uses the same receiver and launch steps as showLoadedAd, but with the given html and
        // delay. It neither reads nor clears adResponse and does not report a pause.
        this.activity = activity
        broadcastReceiver = AdBroadcastReceiver(this@RTBFullscreenAd).also {
            val filter = IntentFilter()
            filter.addAction("RTB_FULLSCREEN_ACTIVITY_AD_CLICKED")
            filter.addAction("RTB_FULLSCREEN_ACTIVITY_FINISH")
            // From API 33, the receiver is registered with RECEIVER_NOT_EXPORTED, so only
            // broadcasts from within the app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(
                    it,
                    filter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                activity.registerReceiver(it, filter)
            }
        }

        val intent = Intent(activity, RTBFullscreenActivity::class.java)
        intent.putExtra("com.melnoto.sdk.Intent_Creative", html)
        intent.putExtra("com.melnoto.sdk.Intent_Close_Button_Delay", closeButtonDelay)
        activity.startActivity(intent)
    }

    internal fun showLoadedAd(activity: Activity): Boolean {
        // Local copy, so the null check holds for the reads below.
        val _adResponse = adResponse
        if (_adResponse == null) {
            logger.logD("Cannot show fullscreen, ad not loaded")
            return false
        }

        this.activity = activity
        // The receiver is registered before the activity starts, so the activity's click and
        // finish broadcasts can reach it.
        broadcastReceiver = AdBroadcastReceiver(this@RTBFullscreenAd).also {
            val filter = IntentFilter()
            filter.addAction("RTB_FULLSCREEN_ACTIVITY_AD_CLICKED")
            filter.addAction("RTB_FULLSCREEN_ACTIVITY_FINISH")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(
                    it,
                    filter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                activity.registerReceiver(it, filter)
            }
        }

        val intent = Intent(activity, RTBFullscreenActivity::class.java)
        intent.putExtra("com.melnoto.sdk.Intent_Creative", _adResponse.winningBid)
        intent.putExtra("com.melnoto.sdk.Intent_Price_CPM", _adResponse.priceCpm)
        intent.putExtra("com.melnoto.sdk.Intent_Close_Button_Delay", _adResponse.requiredCloseDelay)
        activity.startActivity(intent)

        // The pause is reported through the main handler after the activity is launched.
        mainHandler.post {
            notifyAdPaused(this@RTBFullscreenAd)
        }

        // Consumes the response: a second show returns false, and load is accepted again.
        adResponse = null
        return true
    }

    private val interstitialInteractionDelegate = object : RTBDSPInterstitialDelegate {
        override fun dspAdViewDidFailToReceiveAd(
            ad: RTBDSPInterstitialProtocol,
            errorMessage: String,
            networkName: String
        ) {
            logger.logD("error: $errorMessage - for DSP adapter with name: $networkName")
            // An adapter failure clears the loaded state, as a failed bid request does.
            adResponse = null
            currentDspAdapter = null
            delegate?.fullscreenAdDidFailToReceiveAd(
                this@RTBFullscreenAd,
                errorMessage,
                networkName
            )
        }

        override fun dspAdViewDidPauseForAd(ad: RTBDSPInterstitialProtocol, networkName: String) {
            logger.logD("for DSP adapter with name: $networkName")
            delegate?.fullscreenAdDidPauseForAd(
                this@RTBFullscreenAd,
                networkName
            )
        }

        override fun dspAdViewDidReceiveAd(ad: RTBDSPInterstitialProtocol, networkName: String) {
            logger.logD("for DSP adapter with name: $networkName")
            // From now on, show presents through this adapter. The price comes from the stored
            // response, or 0f if it has already been cleared.
            currentDspAdapter = ad

            delegate?.fullscreenAdDidReceiveAd(
                this@RTBFullscreenAd,
                adResponse?.priceCpm ?: 0f,
                networkName
            )
        }

        override fun dspAdViewDidRecordClick(ad: RTBDSPInterstitialProtocol, networkName: String) {
            logger.logD("for DSP adapter with name: $networkName")
            delegate?.fullscreenAdDidRecordClick(
                this@RTBFullscreenAd,
                networkName
            )
        }

        override fun dspAdViewDidResumeAfterAd(ad: RTBDSPInterstitialProtocol, networkName: String) {
            logger.logD("for DSP adapter with name: $networkName")
            delegate?.fullscreenAdDidResumeAfterAd(
                this@RTBFullscreenAd,
                networkName
            )
        }
    }

    private companion object {

        private fun notifyAdReceived(fullscreenAd: RTBFullscreenAd, bidResponse: BidResponse) {
            fullscreenAd.delegate?.fullscreenAdDidReceiveAd(
                fullscreenAd,
                bidResponse.priceCpm,
                fullscreenAd.networkName
            )
        }

        private fun notifyAdPaused(fullscreenAd: RTBFullscreenAd) {
            fullscreenAd.delegate?.fullscreenAdDidPauseForAd(
                fullscreenAd,
                fullscreenAd.networkName
            )
        }

        private fun notifyAdFailed(fullscreenAd: RTBFullscreenAd, error: String) {
            fullscreenAd.delegate?.fullscreenAdDidFailToReceiveAd(
                fullscreenAd,
                error,
                fullscreenAd.networkName
            )
        }

        internal fun getTag() = "RTBFullscreenAd"
    }
}
