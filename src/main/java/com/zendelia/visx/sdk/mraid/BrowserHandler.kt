/*
 * Opens an ad's landing URL in a browser, either directly or after the user confirms an alert
 * dialog built from the given alert data. The dialog's positive button leads to openUrl and its
 * negative button only dismisses the dialog. openUrl reports its events to both the action tracker
 * and the track wrapper, and closes the ad afterwards when it is an interstitial or is in the
 * expanded MRAID state.
 */
package com.zendelia.visx.sdk.mraid

import android.app.AlertDialog
import android.content.DialogInterface
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.Util
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

object BrowserHandler {

    /**
     * The dialog uses the manager's activity context and is shown at once; the URL is opened only
     * if the user taps the positive button.
     */
    fun showAlert(
        manager: VisxAdSDKManager,
        data: EnhancedMraidProperties.AlertData,
        url: String,
        externalBrowser: Boolean
    ) {
        AlertDialog.Builder(manager.getActivityContext()).apply{
            setTitle(data.title)
            setMessage(data.message)
            setPositiveButton(data.positiveButtonText){dialog, which -> onAlertConfirmed(manager, url, externalBrowser, dialog, which)}
            setNegativeButton(data.negativeButtonText){dialog, which -> onAlertDismissed(dialog, which)}
            show()
        }
    }

    fun onAlertConfirmed(
        manager: VisxAdSDKManager,
        url: String,
        externalBrowser: Boolean,
        dialog: DialogInterface,
        which: Int
    ) {
        openUrl(manager, url, externalBrowser)
    }

    fun onAlertDismissed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Interstitials report that they will close before the URL is opened, so those close events
     * always come before any leave-application events.
     */
    fun openUrl(manager: VisxAdSDKManager, url: String, externalBrowser: Boolean) {
        if (manager.isInterstitial) {
            manager.getActionTracker().onInterstitialWillBeClosed()
            manager.trackWrapper.onInterstitialWillBeClosed()
        }

        // The URL arrives percent-encoded, for example %3A turns into a colon after decoding; if
        // UTF-8 decoding is unsupported, the URL is used as given.
        val tempUrl = try {
            URLDecoder.decode(url, "UTF-8")
        } catch (ex: UnsupportedEncodingException) {
            url
        }
        val openUrlSuccess = Util.openUrlInBrowser(manager, tempUrl, externalBrowser)
        // Leave-application and landing-page events are reported only when the browser call
        // returns true.
        if (openUrlSuccess) {
            manager.getActionTracker().onAdLeftApplication()
            manager.trackWrapper.onAdLeftApplication()

            manager.getActionTracker().onLandingPageOpened(true)
            manager.trackWrapper.onLandingPageOpened(true)
        }
        // This check runs whether or not the URL opened, so an interstitial or expanded ad is
        // closed even after a failed open.
        if (manager.isInterstitial || manager.mraidState === MraidProperties.State.EXPANDED) {
            manager.closeAd()
        }
    }

}
