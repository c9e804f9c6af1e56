/*
 * Consent answer per ad network; ManagedConsent maps its four states onto these three.
 */
package com.taltator.addapptr

enum class NonIABConsent {
    OBTAINED, WITHHELD, UNKNOWN
}
