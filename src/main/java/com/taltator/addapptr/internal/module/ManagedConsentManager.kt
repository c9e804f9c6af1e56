package com.taltator.addapptr.internal.module

/**
 * Class used to check if we are required to ask for consent.
 */
internal object ManagedConsentManager {
    private var consentoptin = false

    private var canCallNeedsUserInterface = true

    private var callbackToConsentNeedsUi: (() -> Unit)? = null

    /** A new process (init with a new application) starts without the server's answer. */
    fun reset() {
        consentoptin = false
        canCallNeedsUserInterface = true
        callbackToConsentNeedsUi = null
    }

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
     * Fires the callback at most once: the flag is cleared only when a callback is there to be
     * invoked, so a callback registered after the server asked for consent is still called.
     */
    private fun callbackInvoke() {
        val callback = callbackToConsentNeedsUi ?: return
        if (canCallNeedsUserInterface && serverNeedConsent()) {
            canCallNeedsUserInterface = false
            callback.invoke()
        }
    }
}
