/*
 * Auto-loading banner placement that shows its ads inside one fixed-size frame sized to the
 * placement, which getPlacementView returns to the app. presentAd swaps the frame's content for
 * the new banner, destroying the earlier banner, and lays it out with the stored gravity.
 * Assigning listener fans one object out to the display, have-ad and no-ad slots, and a successful
 * load is reported only through the have-ad slot. A default image appears only while the frame is
 * empty and is removed when a banner is presented.
 */
package com.taltator.addapptr.internal

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.get

import com.taltator.addapptr.AutoLoadBannerPlacement
import com.taltator.addapptr.AutoLoadBannerPlacementListener
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.FixedSizeFrameLayout
import com.taltator.addapptr.HaveAdListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.module.Logger

internal class AutoLoadBannerPlacementImplementation(
    name: String,
    placementSize: BannerSize,
    private val applicationContext: Context
) : AutoLoadBanner(name, placementSize), AutoLoadBannerPlacement {

    private var gravity = Gravity.CENTER
    private var haveAdListener: HaveAdListener? = null
    private var loadedBanner: BannerPlacementLayout? = null

    /**
     * Created once, so the view the app inserts stays the same across loads while only its child
     * changes.
     */
    private val bannerFrame: FrameLayout = FixedSizeFrameLayout(applicationContext, placementSize.width, placementSize.height, false)

    override fun getPlacementView(): View {
        return bannerFrame
    }

    /**
     * Reads back the display slot, giving null if that object is not an
     * AutoLoadBannerPlacementListener.
     */
    override var listener: AutoLoadBannerPlacementListener?
        get() = displayListener as? AutoLoadBannerPlacementListener
        set(listener) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Setting listener $listener for sticky banner placement $name."))
            }
            displayListener = listener
            haveAdListener = listener
            noAdListener = listener
        }

    /**
     * The image is added only to an empty frame, so a second default image, or one set while a
     * banner is showing, is silently dropped.
     */
    override fun setDefaultImage(image: Bitmap?) {
        val iv = ImageView(applicationContext)
        iv.setImageBitmap(image)
        if (bannerFrame.childCount == 0) {
            bannerFrame.addView(iv)
        }
    }

    override fun setDefaultImage(resId: Int) {
        val iv = ImageView(applicationContext)
        iv.setImageResource(resId)
        if (bannerFrame.childCount == 0) {
            bannerFrame.addView(iv)
        }
    }

    /**
     * The stored gravity is used for every later banner; the current first child is updated as
     * well when its params are FrameLayout params.
     */
    override fun setContentGravity(gravity: Int) {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Setting gravity $gravity for placement $name"))
        }
        this.gravity = gravity
        try {
            if (bannerFrame.childCount > 0) {
                val childView = bannerFrame[0]
                (childView.layoutParams as? FrameLayout.LayoutParams)?.let { layoutParams ->
                    layoutParams.gravity = gravity
                    childView.layoutParams = layoutParams
                }
            }
        } catch (e: Throwable) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Exception when trying to change gravity for placement $name"), e)
            }
        }
    }

    /**
     * True once any banner has been presented.
     */
    override fun hasAd(): Boolean {
        return loadedBanner != null
    }

    override fun notifyListenerWithSuccessfulLoad(placement: Placement, adView: BannerPlacementLayout) {
        haveAdListener?.onHaveAd(this)
    }

    override fun presentAd(bannerView: BannerPlacementLayout) {
        // This also clears a default image, so only the new banner remains in the frame.
        bannerFrame.removeAllViews()
        // The previous banner is destroyed before the reference is replaced, so only one loaded
        // banner is kept.
        loadedBanner?.destroy()
        loadedBanner = bannerView

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity)
        bannerFrame.addView(bannerView, params)
    }
}
