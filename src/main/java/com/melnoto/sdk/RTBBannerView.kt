package com.melnoto.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.melnoto.sdk.callback.SignalCallback
import com.melnoto.sdk.webview.AdWebView
import com.melnoto.sdk.listener.AdInteractionListener
import com.melnoto.sdk.request.RTBRequestDelegate
import com.melnoto.sdk.request.RequestBuilder
import com.melnoto.sdk.model.BidResponse
import com.melnoto.sdk.collect.LogTag
import com.melnoto.sdk.collect.RTBContextInitializer
import com.melnoto.sdk.protocols.RTBBidderExtraInfo
import com.melnoto.sdk.protocols.RTBDSPBannerDelegate
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol

class RTBBannerView @JvmOverloads @Throws(PackageManager.NameNotFoundException::class) constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This name is reported to the delegate for ads that the SDK renders itself. Ads rendered by
     * an adapter report the adapter's network name instead.
     */
    private val sdkName: String = "Gravite"

    internal val logTag = LogTag { "RTBBannerView" }

    internal val requestBuilder: RequestBuilder = RequestBuilder()

    private val adView: AdWebView = AdWebView(context)

    private var response: BidResponse? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    private val signalCollector = RTBDSPSignalCollector()

    var dspAdapters: List<RTBDSPBannerProtocol>? = null
        set(value) {
            // Every adapter reports back through the same banner delegate, so the events of all
            // adapters reach this view's delegate.
            field = value
            value?.forEach {
                it.adDelegate = bannerDelegate
            }
        }

    init {
        // Initialization uses the application context, so the view's own context is not held by
        // it.
        RTBContextInitializer.init(context.applicationContext)
        val adInteraction = object: AdInteractionListener {
            override fun didClick() {
                (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(activityCallbacks)
                mainHandler.post {
                    delegate?.bannerViewDidRecordClick(this@RTBBannerView, sdkName)
                    delegate?.bannerViewDidPauseForAd(this@RTBBannerView, sdkName)
                }
            }
        }
        adView.adInteractionDelegate = adInteraction
    }

    private val activityCallbacks = object: Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityDestroyed(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

        override fun onActivityResumed(activity: Activity) {
            (context.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(this)
            mainHandler.post {
                delegate?.bannerViewDidResumeAfterAd(this@RTBBannerView, sdkName)
            }
        }
    }

    /**
     * Loads an ad using the provided configuration object.
     *
     * @param configuration The request configuration that describes the setup and behavior for requesting an ad.
     */
    fun load(configuration: RTBBannerRequestConfiguration) {
        // 1) Reset the response. When a new request is initiated then the current response shall be nullified.
        response = null
        // 2) Collect any available signals from the DSP adapters, and pass on to the wrapped configuration object.
        signalCollector.collectSignal(dspAdapters, SignalCallback(this, configuration))
    }

    /**
     * Renders the given HTML as a test ad.
     *
     * @param html The creative markup to be displayed.
     */
    fun renderTestAd(html: String) {
        // A price of 0 is passed because a test ad has no bid.
        adView.loadHtml(html, 0f)
        displayView(adView)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        if (layoutParams != null) {
            // Whatever size the caller passes is overwritten with bannerSize converted from dp to
            // pixels using the system density. For example, 320x50 at density 2.75 becomes
            // 880x137, because toInt() truncates 137.5.
            layoutParams?.width = (bannerSize.width * Resources.getSystem().displayMetrics.density).toInt()
            layoutParams?.height = (bannerSize.height * Resources.getSystem().displayMetrics.density).toInt()
        } else {
            // Assigning layoutParams calls this override again. That second call takes the
            // non-null branch, so the recursion stops.
            layoutParams = FrameLayout.LayoutParams(
                    (bannerSize.width * Resources.getSystem().displayMetrics.density).toInt(),
                    (bannerSize.height * Resources.getSystem().displayMetrics.density).toInt()
            )
        }
    }

    /**
     * Sets the size of the banner view.
     *
     * @param value The new banner size to be set.
     */
    var bannerSize: RTBBannerSize = RTBBannerSize.banner320x50
        set(value) {
            field = value
            if (layoutParams != null) {
                // Resizes the existing params in place. If the view is already attached, the new
                // size may not show until the next layout pass.
                layoutParams?.width = (bannerSize.width* Resources.getSystem().displayMetrics.density).toInt()
                layoutParams?.height = (bannerSize.height* Resources.getSystem().displayMetrics.density).toInt()
            } else {
                // Before any params exist, the new size is stored as fresh FrameLayout params.
                layoutParams = FrameLayout.LayoutParams(
                        (bannerSize.width * Resources.getSystem().displayMetrics.density).toInt(),
                        (bannerSize.height * Resources.getSystem().displayMetrics.density).toInt()
                )
            }
        }

    /**
     * The delegate object that receives the banner view's events.
     */
    var delegate: RTBBannerViewDelegate? = null

    /**
     * Displays a view inside the banner.
     *
     * @param view The new view to be presented.
     */
    fun displayView(view: View) {
        post { // Changes the view hierarchy, so it runs on the main thread.
            // A banner holds only one creative, so any earlier content is removed before the new
            // view is added.
            removeAllViews()
            addView(view)
        }
    }

    /**
     * Notifies the UI that a response has been received and displays the ad creative in the UI.
     *
     * @param response The response that is received from the SSP.
     */
    fun handleResponse(response: BidResponse) {
        // The web view is attached first, and then its content is loaded with the price
        // substituted for the auction price macro.
        displayView(adView)
        adView.loadHtml(
                response.winningBid.replace(
                        "\${AUCTION_PRICE}",
                        response.priceCpm.toString()
                ),
                response.priceCpm
        )
        mainHandler.post { // The callback is delivered on the main thread.
            delegate?.bannerViewDidReceiveAd(this, response.priceCpm, sdkName)
        }
    }

    internal val requestListener = object : RTBRequestDelegate {
        override fun requestDidFail(errorMessage: String) {
            logTag.debug("Failure: $errorMessage")
            // The stale response is cleared so that later adapter callbacks report a price of 0.
            this@RTBBannerView.response = null
            mainHandler.post { // The callback is delivered on the main thread.
                delegate?.bannerViewDidFailToReceiveAd(this@RTBBannerView, errorMessage, sdkName)
            }
        }
        override fun requestDidSuccess(response: BidResponse) {
            logTag.debug("Success: $response")
            // The response is stored before rendering, so an adapter's success callback can read
            // its price.
            this@RTBBannerView.response = response
            // The first adapter whose bidderName matches the winning bidder renders the creative.
            // If no adapter matches, or the adapter list is null, the SDK's own web view renders
            // it instead.
            val bidderResponseHandler = this@RTBBannerView.dspAdapters?.find {
                return@find it.bidderName == response.bidder
            }
            val bidderName = response.bidder
            if(bidderResponseHandler != null) {
                logTag.debug("Will pass the ad to $bidderName")
                // Only the extra markup gets the price macro filled in here. The main html is
                // passed to the adapter unchanged.
                val mergedExtraHtml = response.loss?.replace("\${AUCTION_PRICE}",response.priceCpm.toString())
                bidderResponseHandler.renderCreative(response.winningBid, RTBBidderExtraInfo(response.win, mergedExtraHtml))
            } else {
                handleResponse(response)
            }
        }
    }

    private val bannerDelegate = object : RTBDSPBannerDelegate {
        override fun dspAdViewDidReceiveAd(ad: RTBDSPBannerProtocol?, networkName: String?) {
            // A null bannerView is treated as a failed load, even though the adapter reported
            // success.
            val rendererAd = ad?.bannerView
            // If the ad wasn't received successfully, then call the failure callback.
            if(rendererAd == null) {
                logTag.debug("Failed to get the banner ad view from the DSP adapter with name: $networkName")
                delegate?.bannerViewDidFailToReceiveAd(this@RTBBannerView, "Failed to get the ad view!", networkName.orEmpty())
                return
            }
            // Otherwise display the ad.
            displayView(rendererAd)
            // The price comes from the stored response and falls back to 0 when that response has
            // been cleared, for example by a newer load().
            delegate?.bannerViewDidReceiveAd(this@RTBBannerView,this@RTBBannerView.response?.priceCpm?:0f, networkName.orEmpty())
        }

        override fun dspAdViewDidFailToReceiveAd(ad: RTBDSPBannerProtocol?, errorMessage: String?, networkName: String?) {
            logTag.debug("error: $errorMessage - for DSP adapter with name: $networkName")
            delegate?.bannerViewDidFailToReceiveAd(this@RTBBannerView, errorMessage.orEmpty(), networkName.orEmpty())
        }

        override fun dspAdViewDidPauseForAd(ad: RTBDSPBannerProtocol?, networkName: String?) {
            logTag.debug("for DSP adapter with name: $networkName")
            delegate?.bannerViewDidPauseForAd(this@RTBBannerView, networkName.orEmpty())
        }

        override fun dspAdViewDidRecordClick(ad: RTBDSPBannerProtocol?, networkName: String?) {
            logTag.debug("for DSP adapter with name: $networkName")
            delegate?.bannerViewDidRecordClick(this@RTBBannerView, networkName.orEmpty())
        }

        override fun dspAdViewDidResumeAfterAd(ad: RTBDSPBannerProtocol?, networkName: String?) {
            logTag.debug("for DSP adapter with name: $networkName")
            delegate?.bannerViewDidResumeAfterAd(this@RTBBannerView, networkName.orEmpty())
        }
    }
}
