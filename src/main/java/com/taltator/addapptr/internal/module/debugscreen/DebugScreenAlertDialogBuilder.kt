/*
 * Builds the SDK debug dialog: all setup runs in the constructor, so the caller only needs to call
 * create or show on the builder. The constructor inflates the dialog layout, picks one of three
 * logo/title blocks from the optional configuration, and fills a text view with an HTML summary
 * built from the debug info object. A null configuration hides every logo block and shows every
 * section. The Close button reads the "Do not show again" checkbox only when it is clicked, and
 * ticking it calls the supplied disable callback.
 */
package com.taltator.addapptr.internal.module.debugscreen

import android.app.Activity
import android.app.AlertDialog
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.taltator.addapptr.AATKitDebugScreenConfiguration
import com.taltator.addapptr.AdType
import com.taltator.addapptr.R
import com.taltator.addapptr.internal.Version
import com.taltator.addapptr.internal.http.AdRequestParams

/**
 * The configuration may be null, and every check below treats null as showing all content with no
 * logo. The debug info object is read once, during construction, so later changes to it do not
 * reach an already built dialog.
 */
internal class DebugScreenAlertDialogBuilder(activity: Activity, private val configuration: AATKitDebugScreenConfiguration?,
                                    private val debugInfoObject: AATKitDebugInfo, disableDebugScreen: () -> Unit) :
        AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert) {
    init {
        val layoutInflater = activity.layoutInflater
        // With a null parent, the layout params of the inflated root are not applied, and the
        // dialog places the view through setView instead.
        val dialogLayout = layoutInflater.inflate(R.layout.aatkit_debug_dialog, null)
        setView(dialogLayout)
        // Handle the layouts for a shake screen that has a configuration.
        if (configuration != null) {
            // Each branch hides the other two logo containers and writes the title into the header
            // that belongs to the kept container. If the configuration has neither a drawable nor
            // a resource, the image keeps whatever the layout defines.
            when (configuration.logoAlignment) {
                AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Left -> {
                    dialogLayout.findViewById<ConstraintLayout>(R.id.logo_right).visibility = View.GONE
                    dialogLayout.findViewById<ConstraintLayout>(R.id.logo_center).visibility = View.GONE
                    dialogLayout.findViewById<TextView>(R.id.header_left).text = configuration.title
                    val layout = dialogLayout.findViewById<ConstraintLayout>(R.id.logo_left)
                    val image = layout.findViewById<View>(R.id.app_logo_left) as ImageView
                    if (configuration.appLogoDrawable != null) {
                        image.setImageDrawable(configuration.appLogoDrawable)
                    } else {
                        // The resource id is used only when no drawable is set, so a drawable
                        // always wins if both are given.
                        configuration.appLogoFromResources?.let { image.setImageResource(it)}
                    }
                }
                AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Right -> {
                    dialogLayout.findViewById<ConstraintLayout>(R.id.logo_center).visibility = View.GONE
                    dialogLayout.findViewById<ConstraintLayout>(R.id.logo_left).visibility = View.GONE
                    dialogLayout.findViewById<TextView>(R.id.header_right).text = configuration.title
                    val layout = dialogLayout.findViewById<ConstraintLayout>(R.id.logo_right)
                    val image = layout.findViewById<View>(R.id.app_logo_right) as ImageView
                    if (configuration.appLogoDrawable != null) {
                        image.setImageDrawable(configuration.appLogoDrawable)
                    } else {
                        configuration.appLogoFromResources?.let { image.setImageResource(it)}
                    }
                }
                AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Center -> {
                    dialogLayout.findViewById<ConstraintLayout>(R.id.logo_right).visibility = View.GONE
                    dialogLayout.findViewById<ConstraintLayout>(R.id.logo_left).visibility = View.GONE
                    dialogLayout.findViewById<TextView>(R.id.header_center).text = configuration.title
                    val layout = dialogLayout.findViewById<ConstraintLayout>(R.id.logo_center)
                    val image = layout.findViewById<View>(R.id.app_logo_center) as ImageView
                    if (configuration.appLogoDrawable != null) {
                        image.setImageDrawable(configuration.appLogoDrawable)
                    } else {
                        configuration.appLogoFromResources?.let { image.setImageResource(it)}
                    }
                }
            }
        } else { // Handle the layout for a shake screen without any configuration.
            // With all three containers gone, no logo and no configured title appear; only the
            // message and the checkbox remain.
            dialogLayout.findViewById<ConstraintLayout>(R.id.logo_right).visibility = View.GONE
            dialogLayout.findViewById<ConstraintLayout>(R.id.logo_left).visibility = View.GONE
            dialogLayout.findViewById<ConstraintLayout>(R.id.logo_center).visibility = View.GONE
        }

        val debugDialogMessage = dialogLayout.findViewById<TextView>(R.id.debugDialogMessage)
        // The message is rendered once here, so it shows a snapshot of the debug info at
        // construction time.
        createHtmlFromDebugInfoObject(debugDialogMessage)
        // Closing with the "Do not show again" checkbox ticked disables the debug screen.
        setNeutralButton("Close") { dialog, _ ->
            val doNotShowAgain = dialogLayout.findViewById<CheckBox>(R.id.doNotShowAgainCheckbox)
            // The checkbox is looked up inside the click handler, so its state at the moment Close
            // is pressed decides the outcome.
            if (doNotShowAgain.isChecked) {
                disableDebugScreen()
            }
            // The disable callback runs before the dialog is cancelled, so it fires even though
            // the dialog then closes.
            dialog.cancel()
        }
    }

    /**
     * Each section is added only when the configuration is null or its show flag is true. The
     * sections are appended in a fixed order, and the result is wrapped and parsed into styled
     * text for the given view.
     */
    private fun createHtmlFromDebugInfoObject(textView: TextView) {
        val html = StringBuilder().apply {
            append("<b>AATKit Version: </b>").append(Version.FULL_NAME).append("<br>")

            if (configuration == null || configuration.showBundleId) {
                append("<b>App ID: </b>").append(AdRequestParams.getAppID()).append("<br>")
            }

            val displayTestModeInformation = configuration == null || configuration.showTestMode
            if (displayTestModeInformation) {
                val bundleId = debugInfoObject.testBundleId
                val testId = debugInfoObject.testId
                // A test bundle takes precedence over a test ID. For example, a null bundle with
                // test ID 0 or null gives "Live Mode", while a null bundle with test ID 154 gives
                // "Using test ID: 154".
                when {
                    bundleId != null -> append("<b>Using test bundle: </b>").append(bundleId).append("<br>")
                    testId == null || testId == 0 -> append("<b>Live Mode</b><br>")
                    else -> append("<b>Using test ID: </b>").append(testId).append("<br>")
                }
            }
            if (configuration == null || configuration.showConsent) {
                // The double break leaves a blank line between this line and the loaded-ads block.
                // A null consent is printed as the text "null".
                append("<b>Consent: </b>").append(debugInfoObject.consentInfo ?: "null").append("<br><br>")
            }
            if (configuration == null || configuration.showLoadedAndLoadingAds) {
                append("<b>Currently loaded ads: </b><br>")
                debugInfoObject.placementDebugInfo.forEach {
                    var adNetworkNameFromInfo = it.loadedAdNetworkName
                    // A placement that is loading shows its current network followed by ", Loading
                    // new ad." on the same line.
                    if (it.isLoadingNewAd) {
                        adNetworkNameFromInfo += ", Loading new ad."
                    }
                    append(it.placementName).append(": ").append(adNetworkNameFromInfo).append("<br>")
                    // Fullscreen and rewarded placements get a "Last shown" line, and native
                    // placements also list the networks of their attached ads. Any other ad type
                    // gets only the name line.
                    if (it.adType == AdType.FULLSCREEN || it.adType == AdType.REWARDED) {
                        append("\t\t Last shown: ").append(it.lastShownAdNetworkName).append("<br>")
                    } else if (it.adType == AdType.NATIVE) {
                        append("\t\t Last shown: ").append(it.lastShownAdNetworkName).append("<br>")
                        if (!it.adsAttachedToLayout.isNullOrEmpty()) {
                            // The default joinToString separator gives a comma-separated list of
                            // network names, such as "A, B".
                            append("\t\t Attached to layout: ").append(it.adsAttachedToLayout!!.joinToString{aatKitAd -> aatKitAd.config.network.name}).append("<br>")
                        }
                    }
                }
            }
            if (configuration == null || configuration.showAvailableNetworks) {
                // A null or empty list skips the heading too, so no empty section title appears.
                // The same applies to the disabled, removed, unsupported and extra SDK sections
                // below.
                if (!debugInfoObject.availableAdNetworks.isNullOrEmpty()) {
                    append("<br><b>Available networks:</b><br>")
                    debugInfoObject.availableAdNetworks.forEach {
                        append(it.toString()).append("<br>")
                    }
                }
            }
            if (configuration == null || configuration.showDisabledNetworks) {
                if (!debugInfoObject.disabledAdNetworks.isNullOrEmpty()) {
                    append("<br><b>Networks disabled from code:</b><br>")
                    debugInfoObject.disabledAdNetworks.forEach {
                        append(it.toString()).append("<br>")
                    }
                }
            }
            if (configuration == null || configuration.showRemovedNetworkSDKs) {
                if (!debugInfoObject.removedAdNetworks.isNullOrEmpty()) {
                    append("<br><b>Networks with removed SDKs:</b><br>")
                    debugInfoObject.removedAdNetworks.forEach {
                        append(it.toString()).append("<br>")
                    }
                }
            }
            if (configuration == null || configuration.showUnsupportedNetworks) {
                if (debugInfoObject.unsupportedAdNetworks.isNotEmpty()) {
                    append("<br><b>Networks not supported on this device:</b><br>")
                    debugInfoObject.unsupportedAdNetworks.forEach {
                        append(it.toString()).append("<br>")
                    }
                }
            }
            if (configuration == null || configuration.showExtraSDKs) {
                if (!debugInfoObject.extraSDKs.isEmpty()) {
                    append("<br><b>Extra SDKs:</b><br>")
                    for (sdk in debugInfoObject.extraSDKs) {
                        append(sdk).append("<br>")
                    }
                }
            }
            if (configuration == null || configuration.showAdvertisingId) {
                // A missing advertising ID is shown as "Unavailable" rather than left blank.
                append("<br><b>Advertising ID: </b>").append(debugInfoObject.advertisingId ?: "Unavailable")
            }
            if (configuration == null || configuration.showDeviceType) {
                // Device type is the last entry and has no trailing break.
                append("<br><b>Device type: </b>").append(debugInfoObject.deviceType)
            }
        }

        // The XML declaration and the html and body tags wrap the fragment so the whole string
        // reaches the parser as one document.
        val htmlSb = StringBuilder().apply {
            append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
            append("<html><body>")
            append(html)
            append("</body></html>")
        }

        // These flags make the parser separate paragraph, list, div, blockquote and heading blocks
        // with a single line break instead of a blank line.
        val flag = Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
        textView.text = Html.fromHtml(htmlSb.toString(), flag, null, null)
        // Making the text selectable lets the user copy values such as the App ID or the
        // advertising ID.
        textView.setTextIsSelectable(true)
    }
}
