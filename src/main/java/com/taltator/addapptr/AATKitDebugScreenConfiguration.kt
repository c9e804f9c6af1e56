package com.taltator.addapptr

import android.graphics.drawable.Drawable

/**
 * Use this object to configure displayed content on shake screen.
 */
class AATKitDebugScreenConfiguration  {
    /**
     * Position of the logo above the debug screen content; the stored alignment defaults to Left.
     */
    enum class AATKitShakeScreenLogoAlignment {
        Center,
        Left,
        Right
    }

    /**
     * Show Bundle ID entry.
     * Default: true
     */
    var showBundleId = true

    /**
     * Show Test Mode entry.
     * Default: true
     */
    var showTestMode = true

    /**
     * Show Loaded and Loading Ads entry.
     * Default: true
     */
    var showLoadedAndLoadingAds = true

    /**
     * Show Available Networks entry.
     * Default: true
     */
    var showAvailableNetworks = true

    /**
     * Show Disabled Networks entry.
     * Default: true
     */
    var showDisabledNetworks = true

    /**
     * Show Removed Network SDKs entry.
     * Default: true
     */
    var showRemovedNetworkSDKs = true

    /**
     * Show Unsupported Networks entry.
     * Default: true
     */
    var showUnsupportedNetworks = true

    /**
     * Show Extra SDKs entry.
     * Default: true
     */
    var showExtraSDKs = true

    /**
     * Show Consent entry.
     * Default: true
     */
    var showConsent = true

    /**
     * Show Advertising ID entry on screen.
     * Default: true
     */
    var showAdvertisingId: Boolean = true

    /**
     * Alignment of the logo on top of content.
     * Default: AATKitShakeScreenLogoAlignment.Left
     */
    internal var logoAlignment: AATKitShakeScreenLogoAlignment = AATKitShakeScreenLogoAlignment.Left

    /**
     * Show Device Type on screen.
     * Default: true
     */
    var showDeviceType: Boolean = true

    /**
     * Logo resources Id.
     */
    var appLogoFromResources: Int? = null
        /**
         * Logo and title can only be assigned through a constructor, so a caller picks one logo
         * source when creating the object.
         */
        private set

    /**
     * Logo drawable
     */
    var appLogoDrawable: Drawable? = null
        private set

    /**
     * Title.
     */
    var title: String? = null
        private set

    /**
     * Only the resource id is set here, so appLogoDrawable stays null; the two logo sources are
     * never both set by a constructor.
     */
    constructor(appLogo: Int, title: String?) {
        appLogoFromResources = appLogo
        this.title = title
    }

    /**
     * Only the drawable is set here, so appLogoFromResources stays null even when appLogo is null.
     */
    constructor(appLogo: Drawable?, title: String?) {
        appLogoDrawable = appLogo
        this.title = title
    }
}
