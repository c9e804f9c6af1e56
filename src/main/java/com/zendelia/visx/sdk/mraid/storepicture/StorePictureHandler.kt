/*
 * Runs the MRAID storePicture flow. Construction first checks the URL and the storePicture feature
 * flag, then shows a confirmation dialog. Confirming starts a StorePictureTask with this handler
 * as its callback, while declining or cancelling reports an error to the ad view. onTaskFinished
 * turns the task outcome into a success event or an error report. The two early checks only log;
 * every later failure both reports to the ad view and logs remotely.
 */
package com.zendelia.visx.sdk.mraid.storepicture

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import com.quanorel.sdk.LogMessageBuilder
import com.quanorel.sdk.LogReporter
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.net.MalformedURLException
import java.net.URL

/**
 * Creating an instance has side effects: init shows a dialog, so construct it only where a dialog
 * may be shown.
 */
class StorePictureHandler(private val manager: VisxAdSDKManager,
    private val imageUrl: String?,
    private val dialogMessage: String?,
    private val positiveButtonText: String?,
    private val negativeButtonText: String?,
    supportedNativeFeatures: HashMap<String, Boolean>,
) : StorePictureTask.Callback {
    /**
     * Only the "storePicture" entry is read, and a missing entry counts as unsupported.
     */
    private val supportedFeatures: Map<String, Boolean?>

    init {
        // Assigned before showSaveDialog runs, because showSaveDialog reads it.
        this.supportedFeatures = supportedNativeFeatures
        showSaveDialog()
    }

    private fun showSaveDialog() {
        // check for empty argument
        if (imageUrl.isNullOrEmpty()) {
            logFailure("URL String null or empty")
            return
        }
        // check for permission to store picture
        if ((supportedFeatures[SUPPORTS_STORE_PICTURE] != true)) {
            // Both null and false stop the flow here; nothing is reported to the ad view, the
            // failure is only logged.
            logFailure("Device does not supports the MRAID storePicture method")
            return
        }

        // check for valid URL
        var imageURL: URL
        try {
            // Only the URL syntax is checked here; whether it can be reached is left to
            // StorePictureTask.
            imageURL = URL(imageUrl)
        } catch (e: MalformedURLException) {
            val msg = "Image URL is malformed."
            manager.visxAdView?.reportError(msg, "storePicture")
            val err = Log.getStackTraceString(e)
            logFailure(err)
            return
        }
        var dialogMessage = this.dialogMessage
        var posBtnText = this.positiveButtonText
        var negBtnText = this.negativeButtonText

        // Null arguments fall back to English defaults, while an empty string is kept as given.
        if (dialogMessage == null) {
            dialogMessage = "Do you want to save this picture to your device?"
        }
        if (posBtnText == null) {
            posBtnText = "yes"
        }
        if (negBtnText == null) {
            negBtnText = "no"
        }

        // interstitials show the dialog on their stored context, others on the manager's context
        val activity: Context = if (manager.isInterstitial) {
            // The context stored when the interstitial was rendered; it stays for later calls.
            VisxAdSDKManager.contextMap["context.key"]!!
        } else {
            manager.getContext()
        }
        val builder = AlertDialog.Builder(
            activity)
        // The dialog is created first, then its message and buttons are set on the dialog itself
        // rather than on the builder.
        val alert = builder.create()
        alert.setMessage(dialogMessage)
        // The lambdas pass this handler in, so the companion functions can reach manager and
        // logFailure.
        alert.setButton(AlertDialog.BUTTON_POSITIVE,
            posBtnText,
            DialogInterface.OnClickListener { d: DialogInterface?, which: Int ->
                onSaveConfirmed(
                    imageURL,
                    activity, this, d, which)
            })

        alert.setButton(AlertDialog.BUTTON_NEGATIVE,
            negBtnText,
            DialogInterface.OnClickListener { d: DialogInterface?, which: Int ->
                onSaveDenied(this, d, which)
            })

        // A back press or a tap outside the dialog lands here and is handled the same as pressing
        // the negative button.
        alert.setOnCancelListener(DialogInterface.OnCancelListener { d: DialogInterface? ->
            onDialogCancelled(
                this, d)
        })
        alert.show()
        // Both trackers record leaving the app as soon as the dialog shows, before the user
        // answers.
        manager.getActionTracker().onAdLeftApplication()
        manager.trackWrapper.onAdLeftApplication()
    }

    /**
     * Called on the main thread by StorePictureTask. SUCCESS fires "success" with action
     * "storePicture", but only when an ad view exists. Any other outcome with an error message
     * reports and logs that message. A null outcome or a null message logs only a warning.
     */
    override fun onTaskFinished(outcome: StorePictureTaskOutcome?) {
        if (outcome == StorePictureTaskOutcome.SUCCESS) {
            if (manager.visxAdView != null) {
                val properties = HashMap<String, String>()
                properties.put("action", "storePicture")
                manager.visxAdView?.fireEvent("success", properties)
            }
        } else {
            if (outcome?.errorMessage != null) {
                val errorMsg = outcome.errorMessage
                errorMsg?.let {
                    manager.visxAdView?.reportError(it, "storePicture")
                    logFailure(errorMsg)
                }
                return
            } else {
                LogReporter.logWarning(
                    VISXLog,
                    "Error message in onTaskFinished for PictureStoring is null",
                    "msg",
                    "VISX_SDK --->",
                    "Error message in onTaskFinished for PictureStoring is null")
            }
        }
    }

    /**
     * Logged remotely at INFO level under the method name "storePicture"; a null error is appended
     * as the text null.
     */
    private fun logFailure(error: String?) {
        VISXLog.log(
            LogType.REMOTE_LOGGING, tag, LogMessageBuilder.newStringBuilder(tag, "TAG", "MraidStorePictureFailed ")
                .append(error).toString(), VisxLogLevel.INFO, "storePicture", manager)
    }

    companion object {
        /**
         * The key looked up in the supported-features map; it matches the key NativeFeatureUtil
         * fills.
         */
        private const val SUPPORTS_STORE_PICTURE = "storePicture"
        private val tag = StorePictureHandler::class.java.simpleName
        /**
         * d and which are not used; the task starts its download from its own init, so no
         * reference to it is kept.
         */
        private fun onSaveConfirmed(url: URL, activity: Context,
                                    storePictureHandler: StorePictureHandler, d: DialogInterface?,
                                    which: Int) {
            StorePictureTask(url, activity, storePictureHandler)
        }

        private fun onSaveDenied(storePictureHandler: StorePictureHandler, d: DialogInterface?,
                                 which: Int) {
            val errorMsg = "User does not permit storing this picture."
            storePictureHandler.manager.visxAdView?.reportError(errorMsg, "storePicture")
            storePictureHandler.logFailure(errorMsg)
        }

        /**
         * Handled exactly like a denial: the same message is reported and logged.
         */
        private fun onDialogCancelled(storePictureHandler: StorePictureHandler, d: DialogInterface?) {
            val errorMsg = "User does not permit storing this picture."
            storePictureHandler.manager.visxAdView?.reportError(errorMsg, "storePicture")
            storePictureHandler.logFailure(errorMsg)
        }
    }
}
