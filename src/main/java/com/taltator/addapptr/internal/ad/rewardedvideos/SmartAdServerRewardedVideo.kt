/*
 * Adapts a Smart AdServer rewarded video to RewardedVideoAd, with two load paths chosen by
 * config.isRtaRule(). In the bidding path, a SASBiddingManager requests a bid in USD; only on
 * success is the price recorded and a SASRewardedVideoManager built from the bid response. In the
 * plain path, the manager is built straight from the placement. Both paths attach the same video
 * listener, which converts Smart AdServer callbacks into base class notifications, including a
 * reward with currency and amount. showInternal requires the manager to report READY, and
 * unloadInternal destroys it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.SmartAdServerHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.smartadserver.android.library.headerbidding.SASBiddingAdResponse
import com.smartadserver.android.library.headerbidding.SASBiddingFormatType
import com.smartadserver.android.library.headerbidding.SASBiddingManager
import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.model.SASAdPlacement
import com.smartadserver.android.library.model.SASAdStatus
import com.smartadserver.android.library.model.SASReward
import com.smartadserver.android.library.rewarded.SASRewardedVideoManager

internal class SmartAdServerRewardedVideo : RewardedVideoAd() {

    private var rewardedVideoManager: SASRewardedVideoManager? = null
    /**
     * Set only when a bid loads. The plain path never changes it, and unload does not reset it.
     */
    private var price = 0.0

    override fun getPrice(): Double = price

    /**
     * Returns false only when the helper cannot prepare the arguments. On either path, true means
     * a request was started and its result comes later through the listeners.
     */
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        SmartAdServerHelper.initAndPrepareSmartAdServerArguments(
            activity, adId, targetingInformation, getSupplyChainData()
        ).onError {
            notifyListenerThatAdFailedToLoad(it)
            return false
        }.onSuccess {
            // The site, page and format ids, the target and the supply chain object from the
            // helper form the placement used by both paths.
            val sasAdPlacement = SASAdPlacement(
                it.siteId, it.pageId, it.formatId, it.target, it.supplyChainObject
            )

            // Under an RTA rule the ad is fetched in two steps, bid first and then the video from
            // the bid response, so rewardedVideoManager stays null until the bid succeeds.
            if (config.isRtaRule()) {
                SASBiddingManager(
                    activity, sasAdPlacement, SASBiddingFormatType.REWARDED_VIDEO, "USD", createSasBiddingManagerListener()
                ).load()
            } else {
                rewardedVideoManager = SASRewardedVideoManager(activity, sasAdPlacement).apply {
                    rewardedVideoListener = createVideoListener()
                    loadRewardedVideo()
                }
                return true
            }
            return true
        }
        return true
    }

    private fun createVideoListener(): SASRewardedVideoManager.RewardedVideoListener {
        return object : SASRewardedVideoManager.RewardedVideoListener {

            override fun onRewardedVideoAdLoaded(sasRewardedVideoManager: SASRewardedVideoManager, sasAdElement: SASAdElement) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onRewardedVideoAdFailedToLoad(sasRewardedVideoManager: SASRewardedVideoManager, e: Exception) {
                notifyListenerThatAdFailedToLoad(e.message)
            }

            override fun onRewardedVideoAdShown(sasRewardedVideoManager: SASRewardedVideoManager) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onRewardReceived(
                sasRewardedVideoManager: SASRewardedVideoManager, sasReward: SASReward
            ) {
                // The reward carries the SAS currency, with the amount converted to its string
                // form.
                notifyListenerThatUserEarnedIncentive(AATKitReward(sasReward.currency, sasReward.amount.toString()))
            }

            override fun onRewardedVideoAdClicked(sasRewardedVideoManager: SASRewardedVideoManager) {
                notifyListenerThatAdWasClicked()
            }

            /**
             * Close, show failure, end card and generic video events are not forwarded.
             */
            override fun onRewardedVideoAdClosed(sasRewardedVideoManager: SASRewardedVideoManager) {
                // nothing
            }

            override fun onRewardedVideoAdFailedToShow(sasRewardedVideoManager: SASRewardedVideoManager, e: Exception) {
                // nothing
            }

            override fun onRewardedVideoEndCardDisplayed(sasRewardedVideoManager: SASRewardedVideoManager, viewGroup: ViewGroup) {
                // nothing
            }

            override fun onRewardedVideoEvent(sasRewardedVideoManager: SASRewardedVideoManager, i: Int) {
                // nothing
            }
        }
    }

    private fun createSasBiddingManagerListener(): SASBiddingManager.SASBiddingManagerListener {
        return object : SASBiddingManager.SASBiddingManagerListener {
            override fun onBiddingManagerAdLoaded(sasBiddingAdResponse: SASBiddingAdResponse) {
                // The price is recorded before the video loads, so getPrice reports the bid even
                // if the following video load fails.
                price = sasBiddingAdResponse.biddingAdPrice.cpm
                rewardedVideoManager = SASRewardedVideoManager(activity, sasBiddingAdResponse).apply {
                    rewardedVideoListener = createVideoListener()
                    loadRewardedVideo()
                }
            }

            override fun onBiddingManagerAdFailedToLoad(e: Exception) {
                notifyListenerThatAdFailedToLoad(e.message)
            }
        }
    }

    override fun showInternal(): Boolean {
        rewardedVideoManager?.let {
            // A manager that exists but is not READY makes show return false.
            if (it.adStatus == SASAdStatus.READY) {
                it.showRewardedVideo()
                return true
            }
        }
        return false
    }

    override fun unloadInternal() {
        // After onDestroy the field is nulled, so showInternal returns false until a new load
        // creates a manager.
        rewardedVideoManager?.onDestroy()
        rewardedVideoManager = null
    }
}
