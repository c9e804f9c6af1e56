/*
 * Checks consent from end to end. The server's rules call for consent, ManagedConsent shows its
 * form, the chosen answer is stored, and ConsentHelper and TCF2ConsentReader then report it. A
 * second test reads the US privacy string from the default shared preferences, and a third reads a
 * TC string's timestamp. The delegate writes consent callbacks into the shared events list, so
 * waits and counts all use one list.
 */
package com.taltator.addapptr

import android.app.AlertDialog
import android.content.DialogInterface
import com.taltator.addapptr.consent.CMPGoogle
import com.taltator.addapptr.consent.TCF2ConsentReader
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.tcfdecoder.decoder.TCStringDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ConsentTest : AATKitTestBase() {

    private fun delegate() = object : ManagedConsent.ManagedConsentDelegate {
        override fun managedConsentNeedsUserInterface(consent: ManagedConsent) {
            events += "needsUI"
        }

        override fun managedConsentCMPFailedToLoad(consent: ManagedConsent, error: String?) {
            events += "failedToLoad"
        }

        override fun managedConsentCMPFailedToShow(consent: ManagedConsent, error: String?) {
            events += "failedToShow"
        }

        override fun managedConsentCMPFinished(consentState: ManagedConsent.ManagedConsentState) {
            events += "finished:$consentState"
        }
    }

    /**
     * Waits until an alert dialog is showing, then clicks the given button on the most recent one.
     */
    private fun answerForm(button: Int) {
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
    }

    @Test
    fun rulesAskForConsentTheFormCollectsItAndTheAdaptersReadIt() {
        initAATKit()
        waitFor { "rules:true" in events }
        // the app builds its consent after the rules asked for it, on a resumed activity
        val activity = resumedActivity()
        val consent = ManagedConsent(CMPGoogle(activity), app, delegate())
        // The consent is installed through reconfigure after the rules have arrived; the test
        // waits for needsUI before calling showIfNeeded, so the form is due.
        AATKit.reconfigure(AATKitRuntimeConfiguration().apply { this.consent = consent })
        waitFor { "needsUI" in events }
        consent.showIfNeeded(activity)
        answerForm(DialogInterface.BUTTON_POSITIVE)
        waitFor { "finished:OBTAINED" in events }

        // After OBTAINED, consent counts as required, the stored string is version 2, the network
        // answer is OBTAINED and the reader grants the checked vendor.
        assertTrue(ConsentHelper.isConsentRequired)
        assertEquals(ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2, ConsentHelper.consentStringVersion)
        assertEquals(NonIABConsent.OBTAINED, ConsentHelper.getConsentForNetwork(AdNetwork.BLUESTACK))
        assertTrue(TCF2ConsentReader(app).consentForVendor(867))

        // settings: the user changes the choice
        consent.editConsent(activity)
        // editConsent shows the form again without a needsUI callback; refusing turns both the
        // network answer and the vendor answer to withheld.
        answerForm(DialogInterface.BUTTON_NEGATIVE)
        waitFor { "finished:WITHHELD" in events }
        assertEquals(NonIABConsent.WITHHELD, ConsentHelper.getConsentForNetwork(AdNetwork.BLUESTACK))
        assertTrue(!TCF2ConsentReader(app).consentForVendor(867))
        // needsUI fired only once across both rounds, so editing does not pass through that
        // callback.
        assertEquals(1, events.count { it == "needsUI" })
    }

    @Test
    fun usPrivacyStringGivesTheCcpaAnswer() {
        initAATKit()
        @Suppress("DEPRECATION")
        val prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(app)
        // With no privacy string stored, the answer is null rather than false.
        assertEquals(null, ConsentHelper.getHasCCPAConsent())
        prefs.edit().putString("IABUSPrivacy_String", "1YYN").commit()
        // The two strings differ only in the third character, the opt-out flag: Y there gives no
        // CCPA consent, N gives consent.
        assertEquals(false, ConsentHelper.getHasCCPAConsent())
        prefs.edit().putString("IABUSPrivacy_String", "1YNN").commit()
        assertEquals(true, ConsentHelper.getHasCCPAConsent())
    }

    @Test
    fun tcStringDecoderReadsTheLastUpdatedTime() {
        // core segment: created and last updated both 16504920000 deciseconds (2022-04-20T22:00:00Z)
        assertEquals(1650492000000L, TCStringDecoder.getLastUpdated("CPXxRfAPXxRfAAfKABENB-CgAAAAAAAAAAYgAAAAAAAA")!!.time)
        // An empty string yields null instead of throwing.
        assertEquals(null, TCStringDecoder.getLastUpdated(""))
    }
}
