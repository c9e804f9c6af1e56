package com.taltator.addapptr.internal.ad

/**
 * Base of the rewarded video adapters; they report the reward through
 * notifyListenerThatUserEarnedIncentive.
 */
abstract class RewardedVideoAd : FullscreenAd()
