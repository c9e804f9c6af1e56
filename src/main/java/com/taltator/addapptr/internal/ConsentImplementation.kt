package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent

/**
 * A consent source the app hands to AATKit (through the configuration or reconfigure).
 */
abstract class ConsentImplementation {
    /**
     * Consent string versions kept apart; UNKNOWN is the value that is not version 2.
     */
    enum class ConsentStringVersion {
        UNKNOWN,
        CONSENT_VERSION_2
    }

    /** Consent for a network that is not covered by the IAB consent string. */
    internal abstract fun getConsentForNetwork(network: AdNetwork): NonIABConsent
}
