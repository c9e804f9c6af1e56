/*
 * Feeds the anchor container's scrolling to the ad's web content as mraid.visxOnScroll calls
 * carrying a scroll range, a second range value, the scroll offset in dp and a delta.
 * initReactiveScrolling checks that the manager has an anchor and ad view, then sends one call
 * with the current state right away and registers a listener for later scrolls. A RecyclerView
 * anchor gets an OnScrollListener that sums dy itself; a ScrollView or NestedScrollView goes
 * through initScrollView, whose ViewTreeObserver listener calls onScrollChanged. Each failed check
 * is sent to remote logging with a reason and the method name.
 */
package com.zendelia.visx.sdk.adview.effect

import android.app.Activity
import android.graphics.Point
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.util.display.DisplayUtil

/**
 * These offsets live in a singleton, so every manager shares them. Only the RecyclerView init
 * resets the running total.
 */
object ReactiveScrollingHandler {
    /**
     * Offset for RecyclerView anchors in dp, built from the dy values reported to the listener
     * rather than read from the view.
     */
    private var scrollOffsetTotal = 0
    /**
     * ScrollView offset in dp from the last event; onScrollChanged subtracts it from the new
     * offset to get scrollDelta. Example: previous 40, new 55, so delta 15, and previous becomes
     * 55.
     */
    private var previousScrollOffset = 0
    private var currentScrollOffset = 0
    private var scrollDelta = 0
    private val TAG = ReactiveScrollingHandler::class.java.simpleName

    /**
     * Scroll related js functions
     *
     */
    fun initReactiveScrolling(manager: VisxAdSDKManager) {
        if (manager.anchorView != null && manager.visxAdView != null) {
            // The manager's context is cast to Activity, so this needs an Activity context.
            val display = DisplayUtil.getDisplay(manager.getContext() as Activity)
            val screenSize = Point()
            display?.getRealSize(screenSize)

            val anchorView = manager.anchorView
            if (anchorView is ScrollView || anchorView is NestedScrollView) {
                // Visible height is the bottom minus the top of the anchor's visible rect;
                // initScrollView subtracts it from the content height to get the scrollable range.
                val visibleRect = DisplayUtil.getVisibleRect(anchorView!!)
                val visibleHeight = visibleRect.bottom - visibleRect.top
                initScrollView(manager, visibleHeight)
            } else if (anchorView is RecyclerView) {
                val visibleRect = DisplayUtil.getVisibleRect(anchorView)
                val visibleHeight = visibleRect.bottom - visibleRect.top
                if (manager.anchorView != null && manager.visxAdView != null) {
                    // Scroll range is the full content height less the visible part, e.g. 3000 px
                    // of content with 1200 px visible gives 1800 px.
                    val scrollRange = (manager.anchorView as RecyclerView).computeVerticalScrollRange() - visibleHeight
                    val scRangeDp = DisplayUtil.pxToDp(scrollRange, manager.getContext())
                    val scRangePxDp = DisplayUtil.pxToDp(scrollRange, manager.getContext())
                    val scrollOffsetDp = DisplayUtil.pxToDp(manager.anchorView?.scrollY ?: 0, manager.getContext())
                    // Starts the running total from zero for this RecyclerView, so later offsets
                    // count only from this point.
                    scrollOffsetTotal = 0
                    // This first call sends whatever scrollDelta the shared state already holds,
                    // which is 0 until a ScrollView has scrolled.
                    manager.visxAdView?.runJavascript(
                        "mraid.visxOnScroll(" + scRangeDp + ", " + scRangePxDp + ", "
                                + scrollOffsetDp + ", " + scrollDelta + ");"
                    )
                    (manager.anchorView as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        // The range values are fixed when the listener is made, so they are not
                        // recomputed if the list content changes. Each dy in px is turned into dp
                        // and added, so scrolling down raises the total and scrolling up lowers
                        // it.
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)
                            val scrollOffsetPlusDyDp = DisplayUtil.pxToDp(dy, manager.getContext())
                            scrollOffsetTotal += scrollOffsetPlusDyDp
                            // The total is still updated while anchorView is null, but no call is
                            // sent then.
                            if (manager.anchorView != null) {
                                manager.visxAdView?.runJavascript(
                                    "mraid.visxOnScroll(" + scRangeDp + ", " + scRangePxDp + ", "
                                            + scrollOffsetTotal + ", " + DisplayUtil.pxToDp(dy, manager.getContext()) + ");"
                                )
                            }
                        }
                    })
                    VISXLog.logToDestinations(
                        LogType.REMOTE_LOGGING,
                        TAG,
                        "VisxOnScrollEnableSuccess",
                        VisxLogLevel.INFO,
                        "initRecyclerView", manager
                    )
                } else {
                    // Reached only when the anchor or ad view became null after the outer check.
                    logScrollEnableFailure(
                        manager,
                        "AnchorView and/or VisxAdView and/or Context is NULL",
                        "initRecyclerView"
                    )
                }
            } else {
                logScrollEnableFailure(
                    manager,
                    "AnchorView is not instance of ScrollView nor RecyclerView",
                    "init"
                )
            }
        } else {
            logScrollEnableFailure(
                manager,
                "AnchorView and/or VisxAdView and/or Context is NULL",
                "init"
            )
        }
    }

    /**
     * Runs on every scroll-changed event from the anchor's view tree. The first range argument is
     * the value from init, while the second is recomputed from the child's current height each
     * time.
     */
    private fun onScrollChanged(
        manager: VisxAdSDKManager,
        scrollRangeDp: Int,
        visibleHeight: Int
    ) {
        currentScrollOffset = DisplayUtil.pxToDp(
            if (manager.anchorView != null) manager.anchorView!!.scrollY else 0,
            manager.getContext()
        )
        scrollDelta = currentScrollOffset - previousScrollOffset
        if (manager.visxAdView != null) {
            // The child at index 0 is needed for the content height; without it no call is sent
            // for this event.
            if (manager.anchorView is ScrollView && (manager.anchorView as ScrollView).getChildAt(
                    0
                ) != null) {
                manager.visxAdView?.runJavascript(
                    "mraid.visxOnScroll(" + scrollRangeDp + ", " + DisplayUtil.pxToDp(
                        (manager.anchorView as ScrollView)
                            .getChildAt(0).height - visibleHeight, manager.getContext()
                    ) + ", "
                            + DisplayUtil.pxToDp(
                        if (manager.anchorView != null) manager.anchorView!!.scrollY else 0,
                        manager.getContext()
                    )
                            + ", " + scrollDelta + ");"
                )
            } else if (manager.anchorView is NestedScrollView && (manager.anchorView as NestedScrollView).getChildAt(
                    0
                ) != null)
                    manager.visxAdView?.runJavascript(
                    "mraid.visxOnScroll(" + scrollRangeDp + ", " + DisplayUtil.pxToDp(
                        (manager.anchorView as NestedScrollView)
                            .getChildAt(0).height - visibleHeight, manager.getContext()
                    ) + ", "
                            + DisplayUtil.pxToDp(
                        if (manager.anchorView != null) manager.anchorView!!.scrollY else 0,
                        manager.getContext()
                    )
                            + ", " + scrollDelta + ");"
                )
        }
        // Stored even when no call was sent, so the next delta is always relative to the last
        // event.
        previousScrollOffset = currentScrollOffset
    }

    private fun logScrollEnableFailure(
        manager: VisxAdSDKManager,
        reasonFailure: String,
        methodName: String
    ) {
        VISXLog.logToDestinations(
            LogType.REMOTE_LOGGING,
            TAG,
            "VisxOnScrollEnableFailed : " + reasonFailure,
            VisxLogLevel.NOTICE,
            methodName, manager
        )
    }

    /**
     * Sends the first scroll state for a ScrollView or NestedScrollView and registers the listener
     * that drives onScrollChanged.
     */
    private fun initScrollView(
        manager: VisxAdSDKManager,
        visibleHeight: Int
    ) {
        if (manager.anchorView != null) {
            val scrollRange: Int
            val scrollOffsetDp: Int
            var scrollRangeDp: Int
            if (manager.anchorView is ScrollView
                && (manager.anchorView as ScrollView).getChildAt(0) != null
            ) {
                // Content height of the single child minus the visible height, in px.
                scrollRange = (manager.anchorView as ScrollView).getChildAt(0).height - visibleHeight
            } else if (manager.anchorView is NestedScrollView && (manager.anchorView as NestedScrollView).getChildAt(
                    0
                ) != null
            ) {
                scrollRange = (manager.anchorView as NestedScrollView).getChildAt(0).height - visibleHeight
            } else {
                logScrollEnableFailure(
                    manager, "Scroll view height not obtained",
                    "initScrollView"
                )
                // Returns before any call or listener, so this anchor gets no scroll updates.
                return
            }
            scrollRangeDp = DisplayUtil.pxToDp(scrollRange, manager.getContext())
            val scRangePxDp = DisplayUtil.pxToDp(scrollRange, manager.getContext())
            scrollOffsetDp = DisplayUtil.pxToDp(
                if (manager.anchorView != null) manager.anchorView!!.scrollY else 0,
                manager.getContext()
            )
            manager.visxAdView?.runJavascript(
                "mraid.visxOnScroll(" + scrollRangeDp + ", " + scRangePxDp + ", "
                        + scrollOffsetDp + ", " + scrollDelta + ");"
            )
            if (manager.anchorView != null) {
                val viewTreeObserver = manager.anchorView!!.viewTreeObserver
                // A view tree scroll listener fires for scroll changes anywhere in that tree, and
                // each event reads the anchor's own scrollY.
                viewTreeObserver?.addOnScrollChangedListener { onScrollChanged(manager, scrollRangeDp, visibleHeight) }
            }
            VISXLog.logToDestinations(
                LogType.REMOTE_LOGGING,
                TAG,
                "VisxOnScrollEnableSuccess",
                VisxLogLevel.INFO,
                "initScrollView", manager
            )
        } else {
            // Reached only when anchorView is null on entry.
            logScrollEnableFailure(
                manager,
                "Scroll view child at 0 position is NULL", "initScrollView"
            )
        }
    }
}
