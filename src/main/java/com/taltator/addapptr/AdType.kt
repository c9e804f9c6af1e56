package com.taltator.addapptr

/**
 * Kind of ad a placement shows and a rule serves.
 */
enum class AdType {
    /**
     * Rewarded ads are a kind of their own, apart from fullscreen.
     */
    BANNER, FULLSCREEN, REWARDED, NATIVE
}
