/*
 * Tracks consent from a CMP, starting from the state TCF2ConsentReader reads, then replacing it
 * with each CMP update and passing that update on to the delegate. The consent UI is requested
 * only after both the CMP and the server side, through ManagedConsentManager's callback, have said
 * it is needed, and at most once per instance. Every CMP and server callback is moved to the main
 * thread through onMain, so the three flags are only written there.
 */
package com.taltator.addapptr

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.taltator.addapptr.consent.ManagedConsentCMP
import com.taltator.addapptr.consent.TCF2ConsentReader
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.module.ManagedConsentManager

/**
 * Consent collected through a CMP. When the rules ask for consent and the CMP has a form to show,
 * the delegate hears managedConsentNeedsUserInterface and answers with showIfNeeded; the outcome
 * comes back as managedConsentCMPFinished. All delegate calls arrive on the main thread.
 */
class ManagedConsent(
    private val cmp: ManagedConsentCMP,
    context: Context,
    private val delegate: ManagedConsentDelegate
) : ConsentImplementation() {

    enum class ManagedConsentState {
        UNKNOWN, WITHHELD, CUSTOM, OBTAINED
    }

    interface ManagedConsentDelegate {
        fun managedConsentNeedsUserInterface(consent: ManagedConsent)
        fun managedConsentCMPFailedToLoad(consent: ManagedConsent, error: String?)
        fun managedConsentCMPFailedToShow(consent: ManagedConsent, error: String?)
        fun managedConsentCMPFinished(consentState: ManagedConsentState)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var cmpNeedsUI = false
    private var serverNeedsConsent = false
    private var userInterfaceRequested = false

    /**
     * Volatile so that reads off the main thread see the latest value written inside onMain.
     */
    @Volatile
    var consentState: ManagedConsentState = TCF2ConsentReader(context).consentState()
        private set

    init {
        cmp.setDelegate(object : ManagedConsentCMP.Delegate {
            override fun onConsentUpdated(state: ManagedConsentState) = onMain {
                consentState = state
                // A finished CMP stops counting as needing UI, but userInterfaceRequested stays
                // true, so no second request follows.
                cmpNeedsUI = false
                delegate.managedConsentCMPFinished(state)
            }

            override fun onCMPNeedsUI() = onMain {
                cmpNeedsUI = true
                askForUserInterface()
            }

            override fun onCMPFailedToLoad(error: String?) = onMain {
                delegate.managedConsentCMPFailedToLoad(this@ManagedConsent, error)
            }

            override fun onCMPFailedToShow(error: String?) = onMain {
                delegate.managedConsentCMPFailedToShow(this@ManagedConsent, error)
            }
        })
        // The delegate is attached first, so any callback the reload triggers already has a
        // receiver.
        cmp.reload()
        ManagedConsentManager.setCallbackToConsentNeedsUi {
            onMain {
                serverNeedsConsent = true
                askForUserInterface()
            }
        }
    }

    private fun onMain(block: () -> Unit) {
        // On the main thread the block runs inline; from any other thread it is queued on the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    private fun askForUserInterface() {
        // Works in either arrival order: if the server signal comes first, nothing happens; when
        // the CMP later signals, the request fires, and only that once.
        if (cmpNeedsUI && serverNeedsConsent && !userInterfaceRequested) {
            userInterfaceRequested = true
            delegate.managedConsentNeedsUserInterface(this)
        }
    }

    fun showIfNeeded(activity: Activity) {
        cmp.showIfNeeded(activity)
    }

    fun editConsent(activity: Activity) {
        cmp.editConsent(activity)
    }

    /**
     * The network argument is ignored, so CUSTOM counts as withheld for every network.
     */
    override fun getConsentForNetwork(network: AdNetwork): NonIABConsent = when (consentState) {
        ManagedConsentState.OBTAINED -> NonIABConsent.OBTAINED
        ManagedConsentState.WITHHELD, ManagedConsentState.CUSTOM -> NonIABConsent.WITHHELD
        ManagedConsentState.UNKNOWN -> NonIABConsent.UNKNOWN
    }
}
