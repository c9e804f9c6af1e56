package com.taltator.addapptr.consent

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.taltator.addapptr.ManagedConsent
import com.taltator.addapptr.internal.ConsentHelper

/**
 * Reads the IAB TCF v2 keys a CMP stores in the default SharedPreferences.
 */
class TCF2ConsentReader(context: Context) {
    @Suppress("DEPRECATION")
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    /** The vendor's bit (1-based) in the vendor consent string. */
    fun consentForVendor(vendorId: Int): Boolean {
        val bits = preferences.getString(ConsentHelper.IAB_TCF_VENDOR_CONSENTS, null) ?: return false
        // Ids outside 1..length count as no consent. Id 3 reads bits[2], so "0010" grants vendor 3
        // only.
        return vendorId >= 1 && vendorId <= bits.length && bits[vendorId - 1] == '1'
    }

    /** All purposes consented: obtained; none: withheld; some: custom; no string: unknown. */
    fun consentState(): ManagedConsent.ManagedConsentState {
        val purposes = preferences.getString(ConsentHelper.IAB_TCF_PURPOSE_CONSENTS, null)
        // A missing or empty string is UNKNOWN, never WITHHELD.
        if (purposes.isNullOrEmpty()) return ManagedConsent.ManagedConsentState.UNKNOWN
        return when {
            purposes.all { it == '1' } -> ManagedConsent.ManagedConsentState.OBTAINED
            purposes.none { it == '1' } -> ManagedConsent.ManagedConsentState.WITHHELD
            else -> ManagedConsent.ManagedConsentState.CUSTOM
        }
    }
}
