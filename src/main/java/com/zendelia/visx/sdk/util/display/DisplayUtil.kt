/*
 * Screen and view geometry helpers for ad layout: dp and pixel conversion, screen, display and
 * navigation bar measurements that branch on API level, and ad size and position calculations that
 * read and update VisxAdSDKManager. getAdSize picks a fullscreen, container-sized or
 * publisher-sized path, falls back step by step when a measured size is not positive, and records
 * the path it used under the placement's actualSizeModifier key in jsonEnv. getAdPosition reports
 * the ad view's offset in dp from an anchor or from the activity root. Several paths cast the
 * manager's context to Activity, so they need an activity context.
 */
package com.zendelia.visx.sdk.util.display

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.util.TypedValue
import android.view.Display
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.util.CreativeSizeModifier
import com.zendelia.visx.sdk.util.JSONEnv
import kotlin.math.roundToInt

object DisplayUtil {
    private val className = DisplayUtil::class.simpleName

    /**
     * convert dp to pixel
     */
    fun dpToPx(dp: Int, context: Context): Int {
        // Multiplies by the display density and rounds to the nearest integer: with density 2.75,
        // 50 dp gives 137.5, rounded to 138 px, and pxToDp turns 138 px back into 50 dp (50.18
        // rounded).
        return (dp * context.resources.displayMetrics.density).roundToInt()
    }

    /**
     * convert pixel to dp
     */
    fun pxToDp(px: Int, context: Context) = Math.round(px / context.resources.displayMetrics.density)

    /**
     * From API 30 the height is the full window bounds, system bars included; older versions use
     * the default display's height in pixels.
     */
    fun getScreenHeight(activity: Activity): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            windowMetrics.bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.heightPixels
        }
    }

    /**
     * From API 30 the left and right system bar insets are taken from the window bounds width, and
     * they count even while the bars are hidden; older versions use the default display's width.
     */
    fun getScreenWidth(activity: Activity): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            windowMetrics.bounds.width() - insets.left - insets.right
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
    }

    fun getDisplay(activity: Activity): Display? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // an activity whose context is not tied to a display (e.g. hosted off-screen) throws here
            try { activity.display } catch (e: UnsupportedOperationException) { @Suppress("DEPRECATION") activity.windowManager.defaultDisplay }
        } else {
            activity.windowManager.defaultDisplay
        }
    }

    /**
     * If no display is found, the metrics object is returned without being filled.
     */
    @Suppress("DEPRECATION")
    fun getRealMetrics(activity: Activity): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        getDisplay(activity)?.getRealMetrics(displayMetrics)
        return displayMetrics
    }

    /**
     * The fullscreen and measured-container paths return view bounds in pixels. The fallback and
     * publisher paths return dp values multiplied by the scale factor.
     */
    fun getAdSize(adSdkManager: VisxAdSDKManager): Size {
        var height = 0
        var width = 0

        if (adSdkManager.isFullscreen) {
            val activity: Activity = adSdkManager.getContext() as Activity
            val contentView = activity.findViewById<View>(android.R.id.content)
            val rootView = contentView!!.rootView
            val rootRect = Rect()
            val location = intArrayOf(0, 0)
            rootView.getLocationOnScreen(location)
            rootRect.set(
                location[0], location[1], location[0] + rootView.width,
                location[1] + rootView.height
            )
            width = rootRect.width()
            height = rootRect.height()
        } else {
            if (adSdkManager.isContainerSized()) {
                // An anchor view takes precedence over the container and is tagged API_SCALED, and
                // the container is tagged CONTAINER. If neither view exists, the visible size
                // stays at zero.
                val anchor = if (adSdkManager.anchorView != null) {
                    adSdkManager.jsonEnv.put(JSONEnv.Category.PLACEMENT, "actualSizeModifier", CreativeSizeModifier.API_SCALED.name)
                    adSdkManager.anchorView
                } else {
                    adSdkManager.jsonEnv.put(JSONEnv.Category.PLACEMENT, "actualSizeModifier", CreativeSizeModifier.CONTAINER.name)
                    adSdkManager.containerView
                }
                val anchorVisibleRect = anchor?.let {
                    getVisibleRect(it)
                }
                var anchorRectHeight = 0
                var anchorRectWidth = 0

                anchorVisibleRect?.let {
                    anchorRectHeight = it.height()
                    anchorRectWidth = it.width()
                }

                // Both vertical offsets are removed from the visible height. The width comes from
                // the parent of the ad container and falls back to the visible width only when
                // there is no parent. The measured size is returned only when both values are
                // positive.
                height = anchorRectHeight - adSdkManager.verticalOffsets[0] - adSdkManager.verticalOffsets[1]

                val outerContainer = adSdkManager.getAdContainer().parent as View?
                width = outerContainer?.width ?: anchorRectWidth
                if (height > 0 && width > 0) return Size(width, height)

                // Fallback

                val activity = adSdkManager.getContext() as Activity
                // Estimates the content height in pixels by removing the status bar (the system
                // dimension, else 24 dp), the navigation bar and the action bar (the theme's
                // actionBarSize, else 56 dp) from the screen height. For example, with density
                // 2.75, a 2400 px screen, a 66 px status bar, a 132 px navigation bar and a 154 px
                // app bar leave 2048 px, which becomes 745 dp; with scale factor 1 and zero
                // offsets, a 1080 px width gives 393 dp.
                val screenWidth = getScreenWidth(activity)
                val screenHeight = getScreenHeight(activity)
                val statusBarHeight: Int = Resources.getSystem().run {
                    val id = getIdentifier("status_bar_height", "dimen", "android")
                    if (id > 0) getDimensionPixelSize(id) else
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            24f,
                            displayMetrics
                        ).toInt()
                }
                val navigationBarHeight = getNavigationBarHeight(activity)
                val availableScreenHeight = screenHeight - statusBarHeight - navigationBarHeight

                val typedValue = TypedValue()
                val appBarHeight = if (activity.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
                    TypedValue.complexToDimensionPixelSize(typedValue.data, activity.resources.displayMetrics)
                else TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    56f,
                    activity.resources.displayMetrics
                ).toInt()
                val contentHeight = availableScreenHeight - appBarHeight

                run {
                    val api_size = Size(
                        pxToDp(screenWidth, activity),
                        pxToDp(contentHeight, activity)
                    )
                    width = (api_size.width * adSdkManager.getScaleFactor()).toInt()
                    height = (api_size.height * adSdkManager.getScaleFactor()).toInt() - adSdkManager.verticalOffsets[0] - adSdkManager.verticalOffsets[1]
                }
                // This overwrites the tag written for the anchor or container, and the publisher
                // branch below can overwrite it again, so the last write sets the value.
                adSdkManager.jsonEnv.put(JSONEnv.Category.PLACEMENT, "actualSizeModifier", CreativeSizeModifier.API_SCALED.name)
                // If the estimate is still not positive, the publisher's configured size is scaled
                // and used, publisherSizeFallback is set, and the ad view dimensions are reset to
                // the publisher ones.
                if (width <= 0 || height <= 0) {
                    adSdkManager.publisherSizeFallback = true
                    height = (adSdkManager.publisherHeight * adSdkManager.getScaleFactor()).toInt()
                    width = (adSdkManager.publisherWidth * adSdkManager.getScaleFactor()).toInt()
                    adSdkManager.adViewWidth = adSdkManager.publisherWidth
                    adSdkManager.adViewHeight = adSdkManager.publisherHeight
                    adSdkManager.jsonEnv.put(JSONEnv.Category.PLACEMENT, "actualSizeModifier", CreativeSizeModifier.PUBLISHER.name)
                }
            } else {
                height = (adSdkManager.publisherHeight * adSdkManager.getScaleFactor()).toInt()
                width = (adSdkManager.publisherWidth * adSdkManager.getScaleFactor()).toInt()
                adSdkManager.jsonEnv.put(JSONEnv.Category.PLACEMENT, "actualSizeModifier", CreativeSizeModifier.PUBLISHER.name)
            }
        }
        return Size(width, height)
    }

    /**
     * The reference rect is the anchor's on-screen bounds when an anchor is set, otherwise the
     * activity root view's bounds. Example: an anchor top at 200 px and an ad view top at 550 px
     * with density 2.75 give y = 350 / 2.75, rounded to 127 dp.
     */
    fun getAdPosition(adSdkManager: VisxAdSDKManager): Point {
        val pt = Point(0, 0)

        val rootRect = Rect()
        val location = intArrayOf(0, 0)
        val context = adSdkManager.getContext()

        if (adSdkManager.anchorView != null) {
            adSdkManager.anchorView!!.getLocationOnScreen(location)
            rootRect.set(location[0], location[1], location[0] + adSdkManager.anchorView!!.width,
                location[1] + adSdkManager.anchorView!!.height
            )
        } else {
            val rootView: View = (context as Activity).findViewById<View>(android.R.id.content)!!.rootView
            rootView.getLocationOnScreen(location)
            rootRect.set(
                location[0], location[1], location[0] + rootView.width,
                location[1] + rootView.height
            )
        }

        // The array is reset so that a null visxAdView measures from (0, 0), which gives the
        // negated reference origin rather than the reference's own coordinates.
        location[0] = 0
        location[1] = 0
        adSdkManager.visxAdView?.getLocationOnScreen(location)
        pt.x = pxToDp(location[0] - rootRect.left, adSdkManager.getContext())
        pt.y = pxToDp(location[1] - rootRect.top, adSdkManager.getContext())

        return pt
    }

    /**
     * Takes the gap between the real display height and the usable height from getSize, then
     * subtracts the top cutout height on API 29 and up when the context is an activity. A context
     * that is neither Activity nor Application is logged and gives 0. Example: real 2400 px,
     * usable 2256 px and an 80 px cutout give 144 - 80 = 64 px.
     */
    internal fun getNavigationBarHeight(context: Context): Int {
        var usableHeight = Size(0, 0)
        if (context !is Activity && context !is Application) {
            VISXLog.logError("$className Function:getAppUsableScreenSize - Provided Context in not of type Activity or Application OR Context type is null")
        } else {
            val display = with(context.getSystemService(Context.WINDOW_SERVICE) as WindowManager) {
                defaultDisplay
            }
            val displaySize = Point()
            display?.getSize(displaySize)
            usableHeight = Size(displaySize.x, displaySize.y)
        }

        var actualHeight = Size(0, 0)
        if (context !is Activity && context !is Application) {
            VISXLog.logError("$className Function:getRealScreenSize - Provided Context in not of type Activity or Application OR Context type is null")
        } else {
            val display = when (val windowService = context.getSystemService(Context.WINDOW_SERVICE)) {
                is WindowManager -> windowService.defaultDisplay
                else -> null
            }
            val displaySize = Point()
            display?.getRealSize(displaySize)
            actualHeight = Size(displaySize.x, displaySize.y)
        }

        @Suppress("DEPRECATION")
        val cutoutHeight =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context is Activity)
                context.window?.decorView?.rootWindowInsets?.displayCutout?.boundingRectTop?.height() ?: 0
            else 0

        // If the usable height is at least the real height, no bar was detected and the result is
        // 0.
        return if (usableHeight.height < actualHeight.height) {
            val deviceHeight = actualHeight.height - usableHeight.height
            deviceHeight - cutoutHeight
        } else 0
    }

    /**
     * A null anchor returns an empty Rect; otherwise the anchor's visible part, in global
     * coordinates, is written into the Rect.
     */
    internal fun getVisibleRect(anchor: View?): Rect {
        val visibleRect = Rect()
        anchor?.getGlobalVisibleRect(visibleRect)
        return visibleRect
    }
}
