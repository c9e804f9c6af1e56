package com.taltator.addapptr.internal

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.module.ManagedConsentManager

/**
 * What the adapters ask about consent: the app's consent object plus the IAB keys a CMP leaves in
 * the default SharedPreferences.
 */
object ConsentHelper {
    const val IAB_TCF_GDPR_APPLIES = "IABTCF_gdprApplies"
    const val IAB_TCF_TC_STRING = "IABTCF_TCString"
    const val IAB_TCF_VENDOR_CONSENTS = "IABTCF_VendorConsents"
    const val IAB_TCF_PURPOSE_CONSENTS = "IABTCF_PurposeConsents"
    const val IAB_US_PRIVACY_STRING = "IABUSPrivacy_String"

    private var context: Context? = null

    var consent: ConsentImplementation? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    internal fun defaultPreferences(): SharedPreferences? =
        context?.let { @Suppress("DEPRECATION") PreferenceManager.getDefaultSharedPreferences(it) }

    /**
     * Consent is required once the app handed in a consent object and either the CMP says GDPR
     * applies or the rules ask for consent.
     */
    val isConsentRequired: Boolean
        get() {
            // Without a consent object from the app, consent is never required, whatever the CMP
            // stored.
            if (consent == null) return false
            val gdprApplies = try {
                // gdprApplies may be stored as an int or as a string. A string makes getInt throw
                // ClassCastException, so it is read again as a string. Missing or unparsable
                // values give -1, which counts as not applying.
                defaultPreferences()?.getInt(IAB_TCF_GDPR_APPLIES, -1) ?: -1
            } catch (e: ClassCastException) {
                defaultPreferences()?.getString(IAB_TCF_GDPR_APPLIES, null)?.toIntOrNull() ?: -1
            }
            return gdprApplies == 1 || ManagedConsentManager.serverNeedConsent()
        }

    val consentStringVersion: ConsentImplementation.ConsentStringVersion
        get() = if (getConsentString().isNullOrEmpty()) ConsentImplementation.ConsentStringVersion.UNKNOWN
        else ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2

    fun getConsentForNetwork(network: AdNetwork): NonIABConsent =
        consent?.getConsentForNetwork(network) ?: NonIABConsent.UNKNOWN

    fun getConsentString(): String? = defaultPreferences()?.getString(IAB_TCF_TC_STRING, null)

    /**
     * From the IAB US privacy string (e.g. "1YNN"): the third character tells whether the user
     * opted out of sale. Null when no valid string is stored.
     */
    fun getHasCCPAConsent(): Boolean? {
        val usPrivacy = defaultPreferences()?.getString(IAB_US_PRIVACY_STRING, null) ?: return null
        // A string shorter than four characters counts as none. 'Y' in third place (opted out)
        // gives false, 'N' gives true, and anything else, such as '-', gives null.
        if (usPrivacy.length < 4) return null
        return when (usPrivacy[2]) {
            'Y', 'y' -> false
            'N', 'n' -> true
            else -> null
        }
    }
}
