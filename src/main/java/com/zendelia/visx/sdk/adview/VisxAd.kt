/*
 * Hosts an ad inside a RelativeLayout, configured either from layout attributes or by direct
 * calls. The attribute constructor stores an ad unit id, a "WxH" size string and an interstitial
 * flag. onAttachedToWindow turns these into a VisxAdManager built with the caller's VisxCallbacks
 * or a logging default. That default's onAdLoadingFinished either shows a modal interstitial or
 * swaps the ad container into this layout. refresh reloads that manager, and onDetachedFromWindow
 * stops it along with any separate interstitial manager built by displayInterstitial with its own
 * fixed callbacks. actionTracker must be set before the view is attached, because it is read only
 * when the manager is built.
 */
package com.zendelia.visx.sdk.adview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.quanorel.sdk.LogReporter
import com.zendelia.visx.sdk.R
import com.zendelia.visx.sdk.VisxAdManager
import com.zendelia.visx.sdk.adview.effect.AnchorViewUtil
import com.zendelia.visx.sdk.adview.tracker.VisxCallbacks
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.util.Convert
import com.zendelia.visx.sdk.util.ad.AdSize
import com.zendelia.visx.sdk.util.ad.PlacementType

class VisxAd : RelativeLayout {

    /**
     * Reads no attributes, so adUnitId and adSizeString keep their empty initial values and
     * attaching builds a 0x0 inline manager after logging the AdSize warning.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Kotlin runs the property initializers further down before this body, so the values read
        // here replace the empty defaults. getString returns null for an absent attribute, which
        // is why those fields are nullable.
        val styledAttrs = context.theme
            .obtainStyledAttributes(attrs, R.styleable.VisxAd, 0, 0)
        try {
            adUnitId = styledAttrs.getString(R.styleable.VisxAd_adID)
            adSizeString = styledAttrs.getString(R.styleable.VisxAd_adSize)
            isInterstitial = styledAttrs.getBoolean(R.styleable.VisxAd_isInterstitial, false)
            styledAttrs.getBoolean(R.styleable.VisxAd_isFixedSize, false)
        } finally {
            // A TypedArray must be recycled once read, and the finally block does so even if one
            // of the reads throws.
            styledAttrs.recycle()
        }
    }

    /**
     * Like the one-argument constructor, these ignore attrs, so XML attributes reach the fields
     * only through the two-argument constructor.
     */
    constructor(
        context: Context, attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyle: Int, defStyleRes: Int
    ) : super(context, attrs, defStyle, defStyleRes)

    /**
     * This is a getter, not a stored value, so each read creates a new callback object. Apart from
     * onAdLoadingFinished, every method here only logs.
     */
    private val actionTrackerDefault: VisxCallbacks
        get() = object : VisxCallbacks() {
            override fun onAdViewable() {
                VISXLog.logInfo(VISX_AD_BANNER + ": onAdViewable()")
            }

            override fun onEffectChange(effect: String) {
                VISXLog.logInfo(VISX_AD_BANNER + ": onEffectChange() -> effect: " + effect)
            }

            override fun onAdSizeChanged(width: Int, height: Int) {
                VISXLog.logInfo(VISX_AD_BANNER + ": onAdSizeChanged")
            }

            override fun onAdResumeApplication() {
                VISXLog.logInfo(VISX_AD_BANNER + ": onAdResumeApplication()")
            }

            override fun onAdLoadingFailed(
                visxAdManager: VisxAdManager,
                message: String,
                errorNumber: Int,
                failOverActive: Boolean
            ) {
                VISXLog.logInfo(
                    "${VISX_AD_BANNER}: onAdLoadingFailed: $message errorCode: $errorNumber is final: $failOverActive"
                )
            }

            override fun onAdLoadingStarted(visxAdManager: VisxAdManager) {
                VISXLog.logInfo("$VISX_AD_BANNER: onAdLoadingStarted")
            }

            override fun onAdRequestStarted(visxAdManager: VisxAdManager) {
                VISXLog.logInfo("$VISX_AD_BANNER: onAdRequestStarted")
            }

            override fun onAdResponseReceived(
                visxAdManager: VisxAdManager,
                price: Double,
                currency: String
            ) {
                VISXLog.logInfo("$VISX_AD_BANNER: onAdResponseReceived()")
            }

            // This is the only default callback that acts. For an inline ad it makes the view
            // visible and replaces all children with the manager's container, so a reload after
            // refresh shows one container instead of stacking them. isInterstitial is read when
            // the callback fires, not when it is created.
            override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {
                VISXLog.logInfo("${VISX_AD_BANNER}: onAdLoadingFinished: $message")
                if (isInterstitial) {
                    visxAdManager.showModalInterstitial()
                } else {
                    visibility = VISIBLE
                    removeAllViews()
                    addView(visxAdManager.getAdContainer())
                }
            }

            override fun onAdClicked() {
                VISXLog.logInfo("$VISX_AD_BANNER: onAdClicked")
            }

            override fun onAdLeftApplication() {
                VISXLog.logInfo("$VISX_AD_BANNER: onAdLeftApplication")
            }

            override fun onInterstitialWillBeClosed() {
                VISXLog.logInfo("$VISX_AD_BANNER: onInterstitialWillBeClosed")
            }

            override fun onInterstitialClosed() {
                VISXLog.logInfo("$VISX_AD_BANNER: onInterstitialClosed")
            }

            override fun onLandingPageClosed() {
                VISXLog.logInfo("$VISX_AD_BANNER: onLandingPageClosed")
            }

            override fun onLandingPageOpened(inExternalBrowser: Boolean) {
                VISXLog.logInfo("$VISX_AD_BANNER: onLandingPageOpened in external browser: $inExternalBrowser")
            }

            override fun onVideoFinished() {
                VISXLog.logInfo("$VISX_AD_BANNER: onVideoFinished")
            }

            override fun onAdClosed() {
                VISXLog.logInfo("$VISX_AD_BANNER: onAdClosed")
            }
        }

    /**
     * Read only in onAttachedToWindow, so setting it after attach does not reach the manager
     * already built.
     */
    var actionTracker: VisxCallbacks? = null
    private var adUnitId: String? = ""
    private var adSizeString: String? = ""
    private var isInterstitial = false

    /**
     * Built on every attach, including for XML interstitials, and driven by refresh.
     * interstitialAdManager is set only by displayInterstitial.
     */
    private var bannerAdManager: VisxAdManager? = null
    private var interstitialAdManager: VisxAdManager? = null

    /**
     * Each attach builds a new manager and overwrites the previous reference.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val adManagerBuilder: VisxAdManager.Builder = VisxAdManager.Builder()
            .context(context)
            .callback(actionTrackerOrDefault())
            .visxAdUnitID(adUnitId)
        val sizeString = adSizeString
        val adS: AdSize
        // An interstitial always uses 320x480, whatever adSizeString holds.
        if (isInterstitial) {
            adS = AdSize.INTERSTITIAL_320x480
        } else {
            // get dimensions
            adS = if (sizeString.isNullOrEmpty()) {
                // A null or empty size string yields a 0x0 inline size after this warning.
                LogReporter.logWarning(
                    VISXLog,
                    "$VISX_AD_BANNER: AdSize incorrect",
                    "msg",
                    "VISX_SDK --->",
                    "$VISX_AD_BANNER: AdSize incorrect"
                )
                AdSize(Size(0, 0), PlacementType.INLINE)
            } else {
                var width = 0
                var height = 0
                try {
                    // Splits on a lowercase x, so "300x250" gives ["300", "250"], which
                    // Convert.toInt turns into width and height. For "300x" the trailing empty
                    // part is dropped and size[1] throws. The catch then leaves height at 0, while
                    // width keeps the value already converted from size[0].
                    val size =
                        sizeString.split("x".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    width = Convert.toInt(size[0])
                    height = Convert.toInt(size[1])
                } catch (e: Exception) {
                    VISXLog.logInfo(VISX_AD_BANNER + ": exception: " + e.cause)
                }

                AdSize(Size(width, height), PlacementType.INLINE)
            }
        }

        // anchorView is read here, after attachment, and caches any scroll parent it finds.
        // fixedSize is applied to both inline and interstitial sizes.
        bannerAdManager = adManagerBuilder
            .adSize(adS)
            .fixedSize()
            .anchorView(anchorView)
            .build()
    }

    /**
     * Falls back to a new instance of the logging default when no tracker has been set.
     */
    private fun actionTrackerOrDefault(): VisxCallbacks {
        return actionTracker ?: actionTrackerDefault
    }

    /**
     * Stops both managers before the base detach. The references are kept, so a later attach
     * replaces bannerAdManager with a freshly built one.
     */
    override fun onDetachedFromWindow() {
        bannerAdManager?.stop()
        interstitialAdManager?.stop()
        super.onDetachedFromWindow()
    }

    /**
     * Does nothing before the first attach, since bannerAdManager is still null.
     * interstitialAdManager is never reloaded here.
     */
    fun refresh() {
        bannerAdManager?.loadAd()
    }

    fun setActionTracker1(actionTracker: VisxCallbacks?) {
        this.actionTracker = actionTracker
    }

    /**
     * Overloads without a color pass -1, and those without a size pass INTERSTITIAL_320x480, all
     * into initInterstitialBuilder.
     */
    fun displayInterstitial(auid: String, color: Int) {
        initInterstitialBuilder(auid, AdSize.INTERSTITIAL_320x480, color)
    }

    fun displayInterstitial(auid: String) {
        initInterstitialBuilder(auid, AdSize.INTERSTITIAL_320x480, -1)
    }

    fun displayInterstitial(auid: String, adSize: AdSize) {
        initInterstitialBuilder(auid, adSize, -1)
    }

    fun displayInterstitial(auid: String, adSize: AdSize, color: Int) {
        initInterstitialBuilder(auid, adSize, color)
    }

    /**
     * Builds an interstitial manager whose callbacks are fixed here. actionTracker is not
     * consulted, so a caller's tracker receives no events from this manager. Each call overwrites
     * interstitialAdManager.
     */
    private fun initInterstitialBuilder(
        auid: String?,
        adSize: AdSize,
        color: Int
    ) {
        interstitialAdManager = VisxAdManager.Builder()
            .context(context)
            .callback(object : VisxCallbacks() {
                override fun onEffectChange(effect: String) {
                    // This callback and a few others log through android.util.Log under the
                    // interstitial tag rather than through VISXLog.
                    Log.i(VISX_AD_INTERSTITIAL, "onEffectChange() -> effect: $effect")
                }

                override fun onAdSizeChanged(width: Int, height: Int) {
                    VISXLog.logInfo(VISX_AD_INTERSTITIAL + "Interstitial onAdSizeChanged")
                }

                override fun onAdViewable() {
                    Log.i(VISX_AD_INTERSTITIAL, "onEffectChange()")
                }

                override fun onAdRequestStarted(visxAdManager: VisxAdManager) {
                    VISXLog.logInfo(VISX_AD_INTERSTITIAL + "Interstitial onAdRequestStarted")
                }

                override fun onAdResponseReceived(
                    visxAdManager: VisxAdManager,
                    price: Double,
                    currency: String
                ) {
                    VISXLog.logInfo(VISX_AD_INTERSTITIAL + "Interstitial onAdResponseReceived()")
                }

                override fun onAdLoadingStarted(visxAdManager: VisxAdManager) {
                    VISXLog.logInfo(VISX_AD_INTERSTITIAL + "Interstitial onAdLoadingStarted")
                }

                override fun onAdResumeApplication() {
                    Log.i(VISX_AD_INTERSTITIAL, "onAdResumeApplication()")
                }

                override fun onAdLoadingFailed(
                    visxAdManager: VisxAdManager,
                    message: String,
                    errorNumber: Int,
                    failOverActive: Boolean
                ) {
                    VISXLog.logInfo(
                        VISX_AD_INTERSTITIAL + "Interstitial onAdLoadingFailed: $message " +
                                "errorCode: $errorNumber is final: $failOverActive"
                    )
                }

                override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {
                    VISXLog.logInfo("${VISX_AD_INTERSTITIAL}Interstitial onAdLoadingFinished")
                    // The finished load is what opens the interstitial; nothing else in this class
                    // shows it.
                    visxAdManager.showModalInterstitial()
                }

                override fun onAdClicked() {
                    VISXLog.logInfo(VISX_AD_INTERSTITIAL + "Interstitial onAdClicked")
                }

                override fun onAdClosed() {
                    VISXLog.logInfo(VISX_AD_INTERSTITIAL + " onAdClosed")
                }

                override fun onAdLeftApplication() {
                    VISXLog.logInfo(VISX_AD_INTERSTITIAL + "Interstitial onAdLeftApplication")
                }

                override fun onInterstitialWillBeClosed() {
                    VISXLog.logInfo(VISX_AD_INTERSTITIAL + "Interstitial onInterstitialWillBeClosed")
                }

                override fun onInterstitialClosed() {
                    VISXLog.logInfo(VISX_AD_INTERSTITIAL + "Interstitial onInterstitialClosed")
                }

                override fun onLandingPageClosed() {
                    VISXLog.logInfo(VISX_AD_INTERSTITIAL + "Interstitial onLandingPageClosed")
                }

                override fun onLandingPageOpened(inExternalBrowser: Boolean) {
                    VISXLog.logInfo("${VISX_AD_INTERSTITIAL}Interstitial onLandingPageOpened in external browser: $inExternalBrowser")
                }

                override fun onVideoFinished() {
                    VISXLog.logInfo("$VISX_AD_INTERSTITIAL onVideoFinished")
                }
            })
            .visxAdUnitID(auid)
            .adSize(adSize)
            .interstitial()
            .setInterstitialBackground(color)
            .build()
    }

    /**
     * Cache for the anchor lookup, filled only when a scroll parent is found.
     */
    private var anchorViewGroup: ViewGroup? = null

    // Looked up once from the parent hierarchy; interstitials have no anchor
    val anchorView: View?
        get() {
            // Only a successful lookup is cached. While no scroll parent exists, each read
            // searches again and repeats the warning. Interstitials skip the search and get null.
            if (anchorViewGroup == null && !isInterstitial) {
                if (AnchorViewUtil.findScrollParent(this) != null) {
                    anchorViewGroup = AnchorViewUtil.findScrollParent(this)
                } else {
                    LogReporter.logWarning(
                        VISXLog,
                        "Understitial effect cannot be applied. There is no AnchorView in the view hierarchy as a parent view",
                        "msg",
                        "VISX_SDK --->",
                        "Understitial effect cannot be applied. There is no AnchorView in the view hierarchy as a parent view"
                    )
                }
            }
            // Null for interstitials or when no scroll parent was found.
            return anchorViewGroup
        }

    /**
     * Log prefixes. The interstitial one ends in a colon and is joined without a space, giving for
     * example "VISX_AD_INTERSTITIAL:Interstitial onAdClicked".
     */
    companion object {
        private const val VISX_AD_BANNER = "VISX_AD_BANNER"
        private const val VISX_AD_INTERSTITIAL = "VISX_AD_INTERSTITIAL:"
    }
}
