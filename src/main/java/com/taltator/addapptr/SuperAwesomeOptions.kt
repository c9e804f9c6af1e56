/*
 * Holds ad configuration for three formats: banner, interstitial and rewarded video, grouped in
 * one container. Every format implements a shared interface for parental gate and bumper page
 * settings. Interstitial and rewarded also share a sub-interface that adds orientation and close
 * button state. All properties are mutable, so callers can change settings after construction.
 */
package com.taltator.addapptr

import android.graphics.drawable.Drawable

/**
 * All three format options are required constructor arguments and can be replaced later.
 */
class SuperAwesomeOptions(
        var bannerOptions: BannerOptions,
        var interstitialAdOptions: InterstitialAdOptions,
        var rewardedVideoOptionsOptions: RewardedVideoOptions
) {

    interface NetworkOptions {
        /**
         * The flags are Boolean? on the interface, so an implementer's setter accepts null even
         * where its constructor takes a non-null default.
         */
        var parentalGateEnabled: Boolean?
        var bumperPageEnabled: Boolean?
        var bumperPageCustomAppName: String?
        var bumperPageLogo: Drawable?
    }

    enum class CloseButtonState {
        ENABLED, ENABLED_NO_DELAY, DISABLED
    }

    class BannerOptions(
            parentalGateEnabled: Boolean = false,
            bumperPageEnabled: Boolean = false,
            override var bumperPageCustomAppName: String? = null,
            override var bumperPageLogo: Drawable? = null,
            var isBackgroundTransparent: Boolean? = true
    ) : NetworkOptions {
        /**
         * The constructor parameter is a non-null Boolean, but the stored property is nullable, so
         * null can only be set after construction.
         */
        override var parentalGateEnabled: Boolean? = parentalGateEnabled
        override var bumperPageEnabled: Boolean? = bumperPageEnabled
    }

    enum class Orientation {
        ANY, PORTRAIT, LANDSCAPE
    }

    /**
     * Orientation and close button state are non-null, with defaults supplied by each implementing
     * class.
     */
    interface InterstitialNetworkOption : NetworkOptions {
        var orientation: Orientation
        var closeButtonState: CloseButtonState
    }

    class InterstitialAdOptions(
            parentalGateEnabled: Boolean = false,
            bumperPageEnabled: Boolean = false,
            override var bumperPageCustomAppName: String? = null,
            override var bumperPageLogo: Drawable? = null,
            override var orientation: Orientation = Orientation.ANY,
            override var closeButtonState: CloseButtonState = CloseButtonState.ENABLED
    ) : InterstitialNetworkOption {
        override var parentalGateEnabled: Boolean? = parentalGateEnabled
        override var bumperPageEnabled: Boolean? = bumperPageEnabled
    }

    /**
     * Unlike banner and interstitial, the parental gate and bumper flags here are nullable
     * constructor properties, so null can be passed directly.
     */
    class RewardedVideoOptions(
            override var parentalGateEnabled: Boolean? = false,
            override var bumperPageEnabled: Boolean? = false,
            override var bumperPageCustomAppName: String? = null,
            override var bumperPageLogo: Drawable? = null,
            override var orientation: Orientation = Orientation.ANY,
            override var closeButtonState: CloseButtonState = CloseButtonState.ENABLED,
            closeButtonAtEnd: Boolean = false,
            smallClickEnabled: Boolean = false,
            closeButtonWarningEnabled: Boolean = false
    ) : InterstitialNetworkOption {
        var closeButtonAtEnd: Boolean? = closeButtonAtEnd
        var smallClickEnabled: Boolean? = smallClickEnabled
        var closeButtonWarningEnabled: Boolean? = closeButtonWarningEnabled
    }
}
