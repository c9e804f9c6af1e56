/*
 * Callback interfaces for placements: every placement listener combines the have-ad, no-ad and
 * pause/resume callbacks, and the rewarded one adds a reward callback whose reward may be null.
 */
package com.taltator.addapptr

interface HaveAdListener {
    fun onHaveAd(placement: Placement)
}

interface NoAdListener {
    fun onNoAd(placement: Placement)
}

interface AdDisplayListener {
    fun onPauseForAd(placement: Placement)
    fun onResumeAfterAd(placement: Placement)
}

interface FullscreenPlacementListener : HaveAdListener, NoAdListener, AdDisplayListener

interface AppOpenPlacementListener : HaveAdListener, NoAdListener, AdDisplayListener

interface NativePlacementListener : HaveAdListener, NoAdListener, AdDisplayListener

interface RewardedVideoPlacementListener : HaveAdListener, NoAdListener, AdDisplayListener {
    fun onUserEarnedIncentive(placement: Placement, aatKitReward: AATKitReward?)
}

interface AutoLoadBannerPlacementListener : HaveAdListener, NoAdListener, AdDisplayListener
