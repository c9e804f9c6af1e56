package com.taltator.addapptr.consent

import android.app.Activity
import com.taltator.addapptr.ManagedConsent

/**
 * A consent management platform that ManagedConsent drives: it finds out whether its form must be
 * shown, shows it, and reports the outcome to its delegate.
 */
interface ManagedConsentCMP {
    /**
     * onCMPNeedsUI means consent is required but the form was only loaded, not shown. The app then
     * has to call showIfNeeded.
     */
    interface Delegate {
        fun onConsentUpdated(state: ManagedConsent.ManagedConsentState)
        fun onCMPNeedsUI()
        fun onCMPFailedToLoad(error: String?)
        fun onCMPFailedToShow(error: String?)
    }

    fun setDelegate(delegate: Delegate)

    /** Asks whether consent must be collected and prepares the form. */
    fun reload()

    /** Shows the form when consent must still be collected. */
    fun showIfNeeded(activity: Activity)

    /** Shows the form so the user can change an earlier choice. */
    fun editConsent(activity: Activity)
}
