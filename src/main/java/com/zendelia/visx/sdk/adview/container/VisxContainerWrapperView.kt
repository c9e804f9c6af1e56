/*
 * Stacks up to two HTML strips around the ad in a vertical, full-width LinearLayout: an
 * advertising label kept as the first child and brand markup kept as the last. Each strip is a
 * lazily created WebView loaded with base64-encoded HTML, and a global layout listener on it
 * records its rendered height. When either height changes or a strip is removed, the action
 * tracker's onAdSizeChanged receives adHeight plus both strip heights, so the two display methods
 * share brandMarkupHeight and advertisingLabelHeight. Passing an empty string or "undefined"
 * removes a strip along with its listener.
 */
package com.zendelia.visx.sdk.adview.container

import android.graphics.Color
import android.util.Base64
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel

internal class VisxContainerWrapperView(private val manager: VisxAdSDKManager) :
    LinearLayout(manager.getContext()) {

    companion object {
        private val TAG = VisxContainerWrapperView::class.java.simpleName
    }

    /**
     * Each WebView is created on first use and kept after removal, so a later display call reuses
     * the same instance.
     */
    private var brandMarkupWebView: WebView? = null
    private var advertisingLabelWebView: WebView? = null
    /**
     * The current listeners are kept so that each one can be removed before a replacement is
     * added, or when its strip is removed.
     */
    private var brandMarkupLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var advertisingLabelLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * These are the last measured strip heights in pixels; each stays 0 while its strip is absent
     * or not yet measured.
     */
    private var brandMarkupHeight = 0
    private var advertisingLabelHeight = 0

    init {
        orientation = VERTICAL
        // Uses RelativeLayout params with full parent width and a height that follows the strips.
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Creates the WebView on the first call and re-attaches it on every call, so it is a child
     * even when the caller removes it again right after.
     */
    private fun getAdvertisingLabelWebView(): WebView? {
        if (advertisingLabelWebView == null) {
            advertisingLabelWebView = getWebView()
        }
        // Re-adding keeps the label as the first child
        removeView(advertisingLabelWebView)
        addView(advertisingLabelWebView, 0)
        return advertisingLabelWebView
    }

    /**
     * Unlike the label, the markup is appended at the current end, after any children added
     * between calls.
     */
    private fun getBrandMarkupWebView(): WebView? {
        if (brandMarkupWebView == null) {
            brandMarkupWebView = getWebView()
        }
        // Re-adding keeps the brand markup as the last child
        removeView(brandMarkupWebView)
        addView(brandMarkupWebView, childCount)
        return brandMarkupWebView
    }

    /**
     * Each strip gets LinearLayout params: full width, and a height that wraps its rendered
     * content.
     */
    private fun getWebView(): WebView {
        return WebView(context)
            .also {
                it.layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            }
    }

    private fun setBackgroundTransparent(webView: WebView?) {
        webView?.setBackgroundColor(Color.TRANSPARENT)
    }

    fun displayAdvertisingLabel(advertisingLabel: String) {
        // Getting the view also attaches it, before the label string is checked.
        val advertisingLabelWebView = getAdvertisingLabelWebView()

        if (advertisingLabel.isNotEmpty() && advertisingLabel != "undefined") {

            advertisingLabelWebView?.visibility = VISIBLE
            advertisingLabelWebView?.id = 10001
            // toByteArray encodes the HTML as UTF-8. The bytes are then passed to loadData with
            // the "base64" encoding, so the markup needs no URL escaping.
            val data = Base64.encodeToString(advertisingLabel.toByteArray(), Base64.NO_PADDING)

            // Loading is posted, so it runs on the UI thread after this call returns.
            advertisingLabelWebView?.post { advertisingLabelWebView.loadData(data, "text/html", "base64") }

            setBackgroundTransparent(advertisingLabelWebView)

            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "VisxMessageAboveSuccess",
                VisxLogLevel.INFO,
                "displayAdvertisingLabel",
                manager
            )
            val viewTreeObserver: ViewTreeObserver? = advertisingLabelWebView?.viewTreeObserver
            // A new listener is added on every call with a label and replaces the previous one
            // on the same WebView.
            if (advertisingLabelWebView != null && viewTreeObserver != null && viewTreeObserver.isAlive) {
                advertisingLabelLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Resize the container whenever the rendered label height changes
                        val height = advertisingLabelWebView.height
                        // Global layout fires on every layout pass, and comparing with the stored
                        // height limits reports to real changes. For example, an ad 300 wide and
                        // 250 high with a 20 px label and 30 px brand strip reports (300, 300).
                        if (height != advertisingLabelHeight) {
                            advertisingLabelHeight = height
                            manager.getActionTracker().onAdSizeChanged(
                                manager.adWidth,
                                manager.adHeight + advertisingLabelHeight + brandMarkupHeight
                            )
                        }
                    }
                }.also { advertisingLabelLayoutListener = it })
            }
        } else if (advertisingLabel.isEmpty() || advertisingLabel == "undefined") {
            // This reads the field rather than the local of the same name. The listener and the
            // view are detached, while the field keeps the WebView for reuse.
            if (this.advertisingLabelWebView != null) {
                advertisingLabelLayoutListener?.let { this.advertisingLabelWebView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
                advertisingLabelLayoutListener = null
                removeView(this.advertisingLabelWebView)
                VISXLog.log(
                    LogType.REMOTE_LOGGING,
                    TAG,
                    "VisxMessageAboveFailed : " + "WebView for AdLabel removed. Reason: AdLabel string null, empty or undefined",
                    VisxLogLevel.NOTICE,
                    "displayAdvertisingLabel",
                    manager
                )
            } else {
                VISXLog.log(
                    LogType.REMOTE_LOGGING,
                    TAG,
                    "VisxMessageAboveFailed : " + "WebView for AdLabel null",
                    VisxLogLevel.NOTICE,
                    "displayAdvertisingLabel",
                    manager
                )
            }

            // Mentioning explicitly that there's nothing to display
            advertisingLabelHeight = 0
            // call onAdSizeChange to notify the resizing the container due to no ad label
            manager.getActionTracker().onAdSizeChanged(manager.adWidth, manager.adHeight + brandMarkupHeight)

        } else {

            advertisingLabelWebView?.visibility = GONE
            this.advertisingLabelWebView = null

            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "VisxMessageAboveFailed : " + "WebView for AdLabel not created. Reason: AdLabel string null, empty or undefined",
                VisxLogLevel.NOTICE,
                "displayAdvertisingLabel",
                manager
            )
        }

    }

    fun displayBrandMarkup(brandMarkupHTML: String) {
        // Follows the same flow as displayAdvertisingLabel, mirrored for the strip below the ad.
        val brandMarkupWebView = getBrandMarkupWebView()

        if (brandMarkupHTML.isNotEmpty() && brandMarkupHTML != "undefined") {

            brandMarkupWebView?.visibility = VISIBLE
            brandMarkupWebView?.id = 10002
            val data = Base64.encodeToString(brandMarkupHTML.toByteArray(), Base64.NO_PADDING)

            brandMarkupWebView?.post { brandMarkupWebView.loadData(data, "text/html", "base64") }

            setBackgroundTransparent(brandMarkupWebView)

            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "VisxMessageBelowSuccess",
                VisxLogLevel.DEBUG,
                "displayBrandingMarkup",
                manager
            )
            val viewTreeObserver: ViewTreeObserver? = brandMarkupWebView?.viewTreeObserver
            // A new listener is added on every call with markup and replaces the previous one
            // on the same WebView.
            if (brandMarkupWebView != null && viewTreeObserver != null && viewTreeObserver.isAlive) {
                brandMarkupLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Resize the container whenever the rendered brand markup height changes
                        val height = brandMarkupWebView.height
                        // Reads advertisingLabelHeight as last set by the label's listener, so
                        // every report from either strip counts both strips.
                        if (height != brandMarkupHeight) {
                            brandMarkupHeight = height
                            manager.getActionTracker().onAdSizeChanged(
                                manager.adWidth,
                                manager.adHeight + advertisingLabelHeight + brandMarkupHeight
                            )
                        }
                    }
                }.also { brandMarkupLayoutListener = it })
            }
        } else if (brandMarkupHTML.isEmpty() || brandMarkupHTML == "undefined") {
            // The listener and the view are detached, while the field keeps the WebView for reuse.
            if (this.brandMarkupWebView != null) {
                brandMarkupLayoutListener?.let { this.brandMarkupWebView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
                brandMarkupLayoutListener = null
                removeView(this.brandMarkupWebView)
                VISXLog.log(
                    LogType.REMOTE_LOGGING,
                    TAG,
                    "VisxMessageBelowFailed : " + "WebView for Branding markup removed. Reason: BrandingMarkup string null, empty or undefined",
                    VisxLogLevel.NOTICE,
                    "displayBrandingMarkup",
                    manager
                )
            } else {
                VISXLog.log(
                    LogType.REMOTE_LOGGING,
                    TAG,
                    "VisxMessageBelowFailed : " + "WebView for Branding markup null",
                    VisxLogLevel.NOTICE,
                    "displayBrandingMarkup",
                    manager
                )
            }

            // Mentioning explicitly that there's nothing to display
            brandMarkupHeight = 0
            // Reports the ad plus only the label height; for example, 250 + 20 = 270 once the
            // brand markup is removed.
            manager.getActionTracker().onAdSizeChanged(manager.adWidth, manager.adHeight + advertisingLabelHeight)
        } else {

            brandMarkupWebView?.visibility = GONE
            this.brandMarkupWebView = null

            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "VisxMessageBelowFailed : " + "WebView for Branding markup not created. Reason: BrandingMarkup string null, empty or undefined",
                VisxLogLevel.NOTICE,
                "displayBrandingMarkup",
                manager
            )
        }
    }
}
