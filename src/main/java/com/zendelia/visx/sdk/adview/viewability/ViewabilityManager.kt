package com.zendelia.visx.sdk.adview.viewability

import android.graphics.Point
import android.graphics.Rect

import com.zendelia.visx.sdk.adview.effect.AnchorViewUtil
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.util.display.DisplayUtil

class ViewabilityManager
{
    var exposure: Double = 0.0
    var rawExposure: Double = 0.0
    // Starts as NaN so the first computed exposure always differs from it, because NaN != x is
    // always true. The first update is therefore always reported, even when it is 0.
    internal var reportedExposure: Double = Double.NaN

    /**
     * Updates the exposure percentage values based on the current state of the given [VisxAdView].
     *
     * This method calculates the exposed percentage of the ad view by:
     *
     * Determining whether the ad view is currently visible on the screen.
     *
     * Calculating the area of the visible portion of the ad view.
     *
     * Calculating the total area of the ad view.
     *
     * Dividing the visible area by the total area to get the exposure percentage, capped at 100.
     *
     * If the exposure has changed, setting the exposed percentage of the ad view and reporting it
     * through mraid.exposureChange().
     *
     * If the ad view is not visible, it is considered to not be exposed, and the exposed percentage is set to 0.
     *
     * @param visxAdView [VisxAdView] object that represents the ad view whose exposure percentage is to be updated.
     */
    fun updateExposure(visxAdView: VisxAdView)
    {
        val visibleRect = Rect()

        // If ad is visible in screen
        if (visxAdView.getGlobalVisibleRect(visibleRect)) {
            // Converting to Double before multiplying keeps large pixel sizes from overflowing
            // Int.
            val visibleArea = visibleRect.height() * visibleRect.width().toDouble()
            val totalArea = visxAdView.height * visxAdView.width.toDouble()

            // Example: a 300x250 view with a visible rect of 300x125 gives 37500 / 75000 * 100 =
            // 50.0. If the view has zero area, the result is NaN or Infinity.
            val actualVisibleArea = visibleArea / totalArea * 100
            exposure = actualVisibleArea
            // rawExposure is left uncapped and is not reset when the view is off screen.
            rawExposure = actualVisibleArea

            // The global visible rect can exceed the view's own size, so exposure is clamped to
            // 100. Infinity is clamped to 100 as well.
            if (exposure >= 100) {
                exposure = 100.0
            }
        } else {
            exposure = 0.0
        }

        // If the exposure is a number and differs from the last reported value
        if (!exposure.isNaN() && hasExposureChanged()) {
            reportedExposure = exposure
            visxAdView.setExposedPercentage(reportedExposure)

            val mraidAdVisibleRect = Rect()

            visxAdView.getLocalVisibleRect(mraidAdVisibleRect)

            // At zero exposure no visible rectangle is sent. Both rect arguments are null.
            if(exposure == 0.0)
            {
                visxAdView.runJavascript("mraid.exposureChange($exposure, null, null);")
                return
            }

            val adViewLocationParentView = IntArray(2)
            val anchorLocationParentView = IntArray(2)

            visxAdView.getLocationOnScreen(adViewLocationParentView)

            val anchorView = AnchorViewUtil.findScrollParent(visxAdView)
            // With no anchor view, the anchor location stays (0, 0), so the offsets are absolute
            // screen coordinates.
            anchorView?.getLocationOnScreen(anchorLocationParentView)

            // Index 0 is the horizontal offset. Only the y component of the point is used below.
            val xFromLeftParentView =
                    (adViewLocationParentView[0] - anchorLocationParentView[0]).toFloat()
            val yFromTopVisxAdView =
                    (adViewLocationParentView[1] - anchorLocationParentView[1]).toFloat()
            val yFromTopParentViewPoint = Point(xFromLeftParentView.toInt(), yFromTopVisxAdView.toInt())


            // If the ad lies above its anchor the offset is negative and 'y' is reported as 0
            if (DisplayUtil.pxToDp(yFromTopParentViewPoint.y, visxAdView.context) < 0) {
                visxAdView.runJavascript("mraid.exposureChange($exposure, {'x':${DisplayUtil.pxToDp(mraidAdVisibleRect.left, visxAdView.context)}, 'y':0, 'width':${DisplayUtil.pxToDp(mraidAdVisibleRect.width(), visxAdView.context)}, 'height':${DisplayUtil.pxToDp(mraidAdVisibleRect.height(), visxAdView.context)}}, null);")
            } else {
                // Example: an ad 200 px below its anchor at density 2 reports 'y':100. Width and
                // height come from the local visible rect, converted to dp.
                visxAdView.runJavascript(
                        "mraid.exposureChange(" +
                                "$exposure, " +
                                "{" +
                                "'x':${DisplayUtil.pxToDp(mraidAdVisibleRect.left, visxAdView.context)}, " +
                                "'y':${
                                    DisplayUtil.pxToDp(
                                            yFromTopParentViewPoint.y, visxAdView.context
                                    )
                                }, " +
                                "'width':${DisplayUtil.pxToDp(mraidAdVisibleRect.width(), visxAdView.context)}, " +
                                "'height':${DisplayUtil.pxToDp(mraidAdVisibleRect.height(), visxAdView.context)}" +
                                "}, " +
                                "null" +
                                ");")
            }
        }
    }

    /**
     * Checks whether the current exposure percentage differs from the last reported exposure percentage.
     * @return [Boolean] boolean value that is `true` if the exposure percentage has changed, and `false` otherwise.
     */
    fun hasExposureChanged(): Boolean = exposure != reportedExposure
}
