package com.melnoto.sdk

import com.melnoto.sdk.collect.Logger2

/**
 * The singleton holding the SDK's global settings.
 */
object RTBSDKManager {

    /**
     * SDK log level.
     * Values can be:
     * (1) Verbose
     * (3) Debug and higher
     * (4) Info and higher
     * (5) Warnings and higher
     * (6) Errors and below
     * (7) No logging
     *
     * Default is 4 (Info level).
     */
    var logLevel = 4
        set(value) {
            field = value
            // The value is forwarded to the logger on every assignment, so a change takes effect
            // at once; the setter does not check the range.
            Logger2.minLevel = value
        }

    /**
     * The current SDK version.
     */
    val sdkVersion: String
        get() = "1.1.2"

    /**
     * If using a test placementId, set this flag to 'true'.
     */
    var testModeEnabled: Boolean? = false

    /**
     * Set this flag to 'true' if you comply with the General Data Protection Regulation2016/679 (GDPR) data protection policy within the European Union (EU).
     */
    var isGDPRApplies: Boolean = true

    /**
     * Set this flag to 'true' if you consent to the use of geolocation signals when bidding.
     */
    var useGeoLocation: Boolean = false

    /**
     * Set this flag to 'false' if you do not obtain the consent of your end-users before your app collects personal data.
     */
    var isPaid: Boolean? = null

    /**
     * Set this flag to 'true' if you want to flag your account as directed towards children under the age of 13.
     */
    var isChildDirected: Boolean? = null
}
