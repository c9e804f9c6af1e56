package com.taltator.addapptr

import com.taltator.addapptr.internal.ConsentImplementation

/**
 * Settings that may change after init (AATKit.reconfigure); the consent replaces the earlier one.
 */
class AATKitRuntimeConfiguration {
    /**
     * Passed through AATKit.reconfigure; it replaces the consent given earlier.
     */
    var consent: ConsentImplementation? = null
}
