/*
 * Shows an interstitial ad full screen, using the ad view container fetched from VisxAdSDKManager
 * by the ad unit id passed in the intent. onCreate checks the extras, moves the container into a
 * new RelativeLayout root, sets the background from remote config or from the intent's color, and
 * hides the status bar. Every exit goes through close(), which is reached from the container's
 * modal callback or from the failure branches. close() destroys the container, clears the root and
 * finishes. A back press forwards an mraid event to the ad's web view.
 */
package com.zendelia.visx.sdk.adview.modal

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler

class VisxInterstitialActivity : Activity() {

    private lateinit var rootView: RelativeLayout
    private var adViewContainer: VisxAdViewContainer? = null
    private lateinit var modalCallback: VisxAdViewContainer.ModalViewCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extras bundle or key gives null, which ends the activity below. A missing
        // color gives 0, which applyBackgroundColor treats as no change.
        val adUnitId = this.intent.extras?.getString("ad_unit_id_key")
        val color = this.intent.extras?.getInt("color_key") ?: 0

        if (adUnitId == null) {
            Log.d("VISX_SDK --->", "VisxInterstitialActivity onCreate failed. AdUnitId is null")
            finish()
            return
        }

        // requestWindowFeature must run before setContentView, so this happens early. On Android
        // 11 and later the status bar is hidden through the insets controller at the end of
        // onCreate instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Handed to the container below, so the ad content can close this activity.
        modalCallback = object : VisxAdViewContainer.ModalViewCallback {
            override fun onClosed() {
                close()
            }
        }

        // get Adview from VisxAdSDKManager
        adViewContainer = VisxAdSDKManager.getInterstitialView(adUnitId)

        // case Interstitial Adview is missing - close
        if (adViewContainer == null) {
            Log.d("VISX_SDK --->", "Visx AdViewContainer in Interstitial is null. Closing Interstitial Modal")
            // rootView is still uninitialized on this path, so close() skips clearing it and only
            // finishes.
            close()
        }
        // case no content - close
        else if (adViewContainer?.getChildAt(0) == null) {
            // close() calls onDestroy on the container before it is marked as consumed on the next
            // line.
            close()
            adViewContainer?.interstitialConsumed()
        }
        // = adViewContainer exists AND contains content
        else {
            adViewContainer?.modalViewCallback = modalCallback

            rootView = RelativeLayout(this)

            // delete old parent from container, if exists
            if (adViewContainer?.parent != null) {
                (adViewContainer?.parent as ViewGroup?)?.removeView(adViewContainer)
            }

            // add new parent from container to currentParent in Activity
            if (adViewContainer != null) {
                // The container is first detached from any earlier parent because Android allows a
                // view only one parent, and addView throws otherwise.
                rootView.addView(adViewContainer!!)
            }

            rootView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )

            // rootView is assigned above, before applyBackgroundColor uses it.
            setContentView(rootView)

            //attempt changing appearance
            if (RemoteConfigHandler.getInstance() != null && adUnitId.isNotEmpty()) {
                val remoteVariables = RemoteConfigHandler.getInstance()?.getConfigurationsForAdUnit(
                    adUnitId,
                    "placement"
                )

                // A null or empty list falls back to the intent color. A non-empty list with no
                // matching variable leaves the background unchanged.
                if (!remoteVariables.isNullOrEmpty()) {
                    for (variable in remoteVariables) {
                        // the first remote background variable of type String is applied
                        if (REMOTE_VAR_NAME == variable.name && "String" == variable.type) {
                            try {
                                // If parseColor rejects the hex string, the error is logged. The
                                // break still runs, so later matching variables are never tried.
                                applyBackgroundColor(Color.parseColor(variable.colorHex))
                            } catch (e: Exception) {
                                Log.e(
                                    "VISX_SDK --->",
                                    "Color int resource for Interstitial Ad cannot be applied"
                                )
                            }
                            break
                        }
                    }
                } else {
                    // apply old background color value if no remote variables exist
                    applyBackgroundColor(color)
                }
            } else {
                // apply old background color value if remote config is unavailable
                applyBackgroundColor(color)
            }


            // hides status bar in VisxInterstitialActivity for Android vs. 11+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val controller = this.window.insetsController
                controller?.hide(WindowInsets.Type.statusBars())
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val view = adViewContainer?.getChildAt(0)
        if (view != null && view is VisxAdView) {
            view.runJavascript("mraid.fireEvent('visxOnBackPressed');")
        }
    }

    // negative values are color ints, positive values are color resource ids
    private fun applyBackgroundColor(color: Int) {
        // 0 applies nothing. For example, Color.BLACK is -16777216 and is set directly, while a
        // positive resource id is resolved through ContextCompat.getColor.
        if (color != 0) {
            if (color < 0) {
                rootView.setBackgroundColor(color)
            } else {
                rootView.setBackgroundColor(ContextCompat.getColor(this, color))
            }
        }
    }

    /**
     * The container is destroyed before the activity finishes. removeAllViews runs immediately
     * when already on the UI thread and is posted otherwise.
     */
    private fun close() {
        adViewContainer?.onDestroy()

        // could change rootView in onCreate - emulating lazy initialization
        if(::rootView.isInitialized)
            runOnUiThread { rootView.removeAllViews() }
        finish()
    }

    companion object {
        private const val TAG = "VisxInterstitialActivity"
        /**
         * Matched against remote config variable names for the "placement" configuration, together
         * with the type "String".
         */
        private const val REMOTE_VAR_NAME = "interstitial.background"
    }
}
