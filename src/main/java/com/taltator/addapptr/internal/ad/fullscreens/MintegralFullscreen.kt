/*
 * Loads and shows a Mintegral fullscreen ad in one of two forms. When MintegralHelper.isAppOpen
 * accepts config.extraInfo, it uses a splash ad through MBSplashHandler; otherwise it uses a
 * new-interstitial ad through MBNewInterstitialHandler. loadInternal first initializes the SDK and
 * extracts placement and unit ids from the ad id. It then creates the chosen handler, attaches
 * listeners that pass load, show, click and dismiss events to the FullscreenAd hooks, and starts
 * loading. showInternal, pause, resume and unloadInternal then act on whichever handler field is
 * set.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.MintegralHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBSplashShowListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

class MintegralFullscreen : FullscreenAd() {
    private var mbNewInterstitialHandler: MBNewInterstitialHandler? = null
    private var mbSplashHandler: MBSplashHandler? = null

    /**
     * If both handlers report ready, the interstitial handler wins. A handler that is null or not
     * ready counts as not ready.
     */
    override fun showInternal(): Boolean {
        when {
            mbNewInterstitialHandler?.isReady == true -> {
                mbNewInterstitialHandler?.show()
                return true
            }

            mbSplashHandler?.isReady == true -> {
                mbSplashHandler?.show(activity)
                return true
            }

            else -> {
                return false
            }
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        val application = this.activity.application
        // An init or parse failure is reported at once and returns false. On success the method
        // returns true once loading has started, and the result arrives through the listeners.
        when (val result = MintegralHelper.initAndExtractMintegralValues(application, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }

            is ActionResult.Success -> {
                result.value.apply {
                    if (MintegralHelper.isAppOpen(config.extraInfo)) {
                        // Both listeners are attached before preLoad is called, so the load
                        // outcome and later show events reach them.
                        mbSplashHandler = MBSplashHandler(placementId, unitId).apply {
                            setSplashLoadListener(object : MBSplashLoadListener {
                                override fun onLoadSuccessed(p0: MBridgeIds?, p1: Int) {
                                    notifyListenerThatAdWasLoaded()
                                }

                                override fun onLoadFailed(p0: MBridgeIds?, p1: String?, p2: Int) {
                                    // The SDK's message string is passed on as the failure reason
                                    // and may be null.
                                    notifyListenerThatAdFailedToLoad(p1)
                                }

                                override fun isSupportZoomOut(p0: MBridgeIds?, p1: Boolean) {
                                    // no-op
                                }
                            })

                            setSplashShowListener(object : MBSplashShowListener {
                                override fun onShowSuccessed(p0: MBridgeIds?) {
                                    notifyListenerPauseForAd()
                                    notifyListenerThatAdIsShown()
                                }

                                override fun onShowFailed(p0: MBridgeIds?, p1: String?) {
                                    // A show failure is reported through the load-failure hook,
                                    // the same as onShowFail in the interstitial listener.
                                    notifyListenerThatAdFailedToLoad(p1)
                                }

                                override fun onAdClicked(p0: MBridgeIds?) {
                                    notifyListenerThatAdWasClicked()
                                }

                                override fun onDismiss(p0: MBridgeIds?, p1: Int) {
                                    // Splash dismissal is passed on here, while the interstitial
                                    // listener's onAdClose does nothing.
                                    fallbackNotifyListenerThatAdWasDismissed()
                                }

                                override fun onZoomOutPlayStart(mBridgeIds: MBridgeIds?) {
                                    // no-op
                                }

                                override fun onZoomOutPlayFinish(mBridgeIds: MBridgeIds?) {
                                    // no-op
                                }

                                override fun onAdTick(mBridgeIds: MBridgeIds?, p1: Long) {
                                    // no-op
                                }
                            })
                        }
                        mbSplashHandler?.preLoad()
                    } else {
                        // The handler is built with the activity parameter, and load is called
                        // only after the mute setting and the listener are in place.
                        mbNewInterstitialHandler = MBNewInterstitialHandler(
                            activity,
                            placementId,
                            unitId
                        ).also {
                            // 1 = muted, 2 = not muted
                            it.playVideoMute(if (isMuteVideoAds) 1 else 2)
                            it.setInterstitialVideoListener(object : NewInterstitialListener {
                                override fun onLoadCampaignSuccess(p0: MBridgeIds?) {
                                    // The ad counts as loaded only once its resources have
                                    // finished loading.
                                }

                                override fun onResourceLoadSuccess(p0: MBridgeIds?) {
                                    notifyListenerThatAdWasLoaded()
                                }

                                override fun onResourceLoadFail(p0: MBridgeIds?, p1: String?) {
                                    notifyListenerThatAdFailedToLoad(p1)
                                }

                                override fun onAdShow(p0: MBridgeIds?) {
                                    notifyListenerPauseForAd()
                                    notifyListenerThatAdIsShown()
                                }

                                override fun onShowFail(p0: MBridgeIds?, p1: String?) {
                                    // As with the splash path, a show failure goes through the
                                    // load-failure hook.
                                    notifyListenerThatAdFailedToLoad(p1)
                                }

                                override fun onAdClicked(p0: MBridgeIds?) {
                                    notifyListenerThatAdWasClicked()
                                }

                                override fun onAdClose(p0: MBridgeIds?, p1: RewardInfo?) {
                                    // no-op
                                }

                                override fun onVideoComplete(p0: MBridgeIds?) {
                                    // no-op
                                }

                                override fun onEndcardShow(p0: MBridgeIds?) {
                                    // no-op
                                }

                                override fun onAdCloseWithNIReward(p0: MBridgeIds?, p1: RewardInfo?) {
                                    // no-op
                                }
                            })
                            it.load()
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Only the splash handler receives lifecycle calls; the interstitial handler is neither paused
     * nor resumed here. The base class is called first in both pause and resume.
     */
    override fun pause() {
        super.pause()

        mbSplashHandler?.onPause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)

        mbSplashHandler?.onResume()
    }

    /**
     * The splash handler is destroyed before its reference is dropped, while the interstitial
     * handler is only released.
     */
    override fun unloadInternal() {
        mbNewInterstitialHandler = null

        mbSplashHandler?.onDestroy()
        mbSplashHandler = null
    }
}
