/*
 * Turns two broadcast actions from the fullscreen activity into callbacks on the owning
 * RTBFullscreenAd. On finish it unregisters itself from the activity the ad stored, clears the
 * ad's activity and receiver references and reports resume. On click it posts a click report to
 * the ad's main handler. It relies on the ad setting activity and broadcastReceiver before these
 * broadcasts arrive.
 */
package com.melnoto.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melnoto.sdk.utils.logD

internal class AdBroadcastReceiver(private val ad: RTBFullscreenAd) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Once a finish has cleared ad.broadcastReceiver, later broadcasts reaching this instance
        // are ignored, so resume is not reported twice.
        if (ad.broadcastReceiver == null || intent.action == null) {
            return
        }

        when (intent.action) {
            "RTB_FULLSCREEN_ACTIVITY_FINISH" -> {
                ad.activity?.let {
                    val receiver = ad.broadcastReceiver

                    if (receiver != null) {
                        // unregisterReceiver throws IllegalArgumentException when the receiver is
                        // not registered. Catching it and only logging lets the cleanup and the
                        // resume callback below still run.
                        try {
                            it.unregisterReceiver(receiver)
                        } catch (exception: IllegalArgumentException) {
                            ad.logger.logD("Broadcast receiver already unregistered!")
                        }
                    }
                }

                // Clearing both makes the guard at the top drop any later broadcast, and releases
                // the ad's reference to the activity.
                ad.activity = null
                ad.broadcastReceiver = null
                ad.delegate?.fullscreenAdDidResumeAfterAd(
                    ad,
                    ad.networkName
                )
            }

            "RTB_FULLSCREEN_ACTIVITY_AD_CLICKED" -> {
                // The click callback is posted through the main handler, while the resume callback
                // above is called directly from onReceive.
                ad.mainHandler.post {
                    notifyAdClicked(ad)
                }
            }
        }
    }

    private companion object {

        private fun notifyAdClicked(fullscreenAd: RTBFullscreenAd) {
            fullscreenAd.delegate?.fullscreenAdDidRecordClick(
                fullscreenAd,
                fullscreenAd.networkName
            )
        }
    }
}
