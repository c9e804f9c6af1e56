package com.taltator.addapptr.internal.module

/**
 * Class used to check if we are required to ask for consent.
 */
internal object ManagedConsentManager {
    private var consentoptin = false

    private var canCallNeedsUserInterface = true

    private var callbackToConsentNeedsUi: (() -> Unit)? = null

    fun getConsentoptin(): Boolean {
        return consentoptin
    }

    /**
     * Invoked right away if consent is already required and the callback has not fired yet.
     */
    fun setCallbackToConsentNeedsUi(callback: (() -> Unit)) {
        callbackToConsentNeedsUi = callback
        callbackInvoke()
    }

    fun setConsentoptin(consentoptin: Boolean) {
        this.consentoptin = consentoptin
        callbackInvoke()
    }

    /**
     * @return True if server requires consent, False otherwise.
     */
    fun serverNeedConsent() = consentoptin

    fun getCanCallNeedsUserInterface() : Boolean {
        return canCallNeedsUserInterface
    }

    /**
     * Fires the callback at most once: the flag is cleared before invoking, even when no callback
     * is set yet, so a callback registered after the first trigger is never called.
     */
    private fun callbackInvoke() {
        if (canCallNeedsUserInterface && serverNeedConsent()) {
            canCallNeedsUserInterface = false
            callbackToConsentNeedsUi?.invoke()
        }
    }
}
