/*
 * Loads a Mintegral banner. The helper initializes the SDK with the application and splits the ad
 * id into placement and unit ids. The requested size is mapped to a Mintegral BannerSize, then a
 * view is created, initialized with those ids, given its listener and loaded. Pause and resume
 * forward to the view after the base class runs, and unloadInternal releases the view.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.view.View

import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.MintegralHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds

class MintegralBanner : BannerAd() {
    private var mbBannerView: MBBannerView? = null
    override val bannerView: View?
        get() = mbBannerView

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?,
        waterfallId: String
    ): Boolean {
        // The Application comes from the activity property inherited from the base class, not from
        // the activity parameter.
        val application = this.activity.application
        when (val result = MintegralHelper.initAndExtractMintegralValues(application, adId)) {
            is ActionResult.Success -> {
                // 320x50 and 320x53 share one Mintegral size, 320x100 and 300x250 each have their
                // own, and any other size fails the load and returns false.
                val mintegralSize = when (size) {
                    BannerSize.Banner320x50, BannerSize.Banner320x53 -> com.mbridge.msdk.out.BannerSize(4, 0, 0)
                    BannerSize.Banner320x100 -> com.mbridge.msdk.out.BannerSize(1, 0, 0)
                    BannerSize.Banner300x250 -> com.mbridge.msdk.out.BannerSize(2, 0, 0)
                    else -> {
                        notifyListenerThatAdFailedToLoad("unsupported size")
                        return false
                    }
                }
                mbBannerView = MBBannerView(activity).also {
                    // The view is initialized with the size and both ids before the refresh time,
                    // listener and load are set.
                    it.init(mintegralSize, result.value.placementId, result.value.unitId)
                    it.setRefreshTime(0)
                    it.setBannerAdListener(createBannerAdListener())
                    it.load()
                }
                return true
            }
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }
        }
    }

    override fun pause() {
        super.pause()
        mbBannerView?.onPause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)
        mbBannerView?.onResume()
    }

    override fun unloadInternal() {
        // The view is released before the reference is dropped, so pause and resume do nothing
        // afterwards.
        mbBannerView?.release()
        mbBannerView = null
    }

    private fun createBannerAdListener(): BannerAdListener {
        return object : BannerAdListener {
            override fun onLoadFailed(p0: MBridgeIds?, p1: String?) {
                // The second callback argument is forwarded as the failure message and may be
                // null.
                notifyListenerThatAdFailedToLoad(p1)
            }

            override fun onLoadSuccessed(p0: MBridgeIds?) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onClick(p0: MBridgeIds?) {
                // As with the other banners here, a click reports the pause before the click.
                notifyListenerPauseForAd()
                notifyListenerThatAdWasClicked()
            }

            override fun closeFullScreen(p0: MBridgeIds?) {
            }

            override fun onCloseBanner(p0: MBridgeIds?) {
            }

            override fun onLeaveApp(p0: MBridgeIds?) {
            }

            override fun showFullScreen(p0: MBridgeIds?) {
            }

            override fun onLogImpression(p0: MBridgeIds?) {
            }
        }
    }
}
