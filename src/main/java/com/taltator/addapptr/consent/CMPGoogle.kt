/*
 * Runs Google's User Messaging Platform consent flow for ManagedConsent. reload asks UMP for the
 * consent status and loads the form when one is available. It then tells the delegate either that
 * the form must be shown or the consent state read back from the TCF keys. showIfNeeded and
 * editConsent show the cached form, or load one first. A shown form is dropped, so each later show
 * loads a new one. Results and failures reach only the delegate set through setDelegate, so it
 * must be set before reload.
 */
package com.taltator.addapptr.consent

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.taltator.addapptr.ManagedConsent
import com.taltator.addapptr.internal.module.Logger

/**
 * Consent through Google's User Messaging Platform. The form stores the IAB TCF keys in the
 * default SharedPreferences, from which the outcome is read.
 */
class CMPGoogle(private val activity: Activity) : ManagedConsentCMP {
    /**
     * Tracks the status UMP last reported; showIfNeeded and loadForm branch on its REQUIRED value.
     */
    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)
    private var delegate: ManagedConsentCMP.Delegate? = null
    /**
     * A loaded form that has not been shown yet; show clears it, so a form is never shown twice.
     */
    private var form: ConsentForm? = null

    override fun setDelegate(delegate: ManagedConsentCMP.Delegate) {
        this.delegate = delegate
    }

    override fun reload() {
        consentInformation.requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(), {
            // With no form available nothing can be shown, so whatever the CMP stored earlier is
            // reported at once.
            if (consentInformation.isConsentFormAvailable) loadForm(activity, showWhenRequired = false)
            else delegate?.onConsentUpdated(TCF2ConsentReader(activity).consentState())
        }, { error ->
            delegate?.onCMPFailedToLoad(error.message)
        })
    }

    private fun loadForm(activity: Activity, showWhenRequired: Boolean, always: Boolean = false) {
        UserMessagingPlatform.loadConsentForm(activity, { loaded ->
            form = loaded
            when {
                // Only editConsent sets always, so the user sees the form even when consent was
                // already collected.
                always -> show(activity, loaded)
                consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED ->
                    if (showWhenRequired) show(activity, loaded) else delegate?.onCMPNeedsUI()
                else -> delegate?.onConsentUpdated(TCF2ConsentReader(activity).consentState())
            }
        }, { error ->
            delegate?.onCMPFailedToLoad(error.message)
        })
    }

    private fun show(activity: Activity, consentForm: ConsentForm) {
        form = null
        consentForm.show(activity) { error ->
            if (error != null) {
                Logger.e(this, "Consent form failed: ${error.message}")
                delegate?.onCMPFailedToShow(error.message)
            } else {
                delegate?.onConsentUpdated(TCF2ConsentReader(activity).consentState())
            }
        }
    }

    override fun showIfNeeded(activity: Activity) {
        // Returns without any delegate call when consent is not required.
        if (consentInformation.consentStatus != ConsentInformation.ConsentStatus.REQUIRED) return
        val loaded = form
        if (loaded != null) show(activity, loaded) else loadForm(activity, showWhenRequired = true)
    }

    override fun editConsent(activity: Activity) {
        val loaded = form
        if (loaded != null) show(activity, loaded) else loadForm(activity, showWhenRequired = true, always = true)
    }
}
