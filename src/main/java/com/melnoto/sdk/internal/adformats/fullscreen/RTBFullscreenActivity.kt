/*
 * Shows an HTML ad creative full screen in an AdWebView, reading the creative, the CPM and a
 * close-button delay from intent extras. Closing and clicks are reported to other components only
 * through the broadcasts RTB_FULLSCREEN_ACTIVITY_FINISH and RTB_FULLSCREEN_ACTIVITY_AD_CLICKED.
 * When a delay is given, the close button starts hidden and an ActivityTimerTask is scheduled to
 * run after that many seconds. Back presses close the ad only once the button is visible.
 */
package com.melnoto.sdk.internal.adformats.fullscreen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import com.melnoto.sdk.R
import com.melnoto.sdk.listener.AdInteractionListener
import com.melnoto.sdk.timer.ActivityTimerTask
import com.melnoto.sdk.webview.AdWebView
import java.util.Timer

/**
 * Activity for showing fullscreen ad creatives.
 */
class RTBFullscreenActivity : Activity(),
    AdInteractionListener {
    internal var closeButton: Button? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.fullscreen_activity)
        val webView = AdWebView(this)
        val creative = intent.getStringExtra("com.melnoto.sdk.Intent_Creative")
        val cpm = intent.getFloatExtra("com.melnoto.sdk.Intent_Price_CPM", 0f)
        val buttonDelay = intent.getIntExtra("com.melnoto.sdk.Intent_Close_Button_Delay", 0)
        webView.adInteractionDelegate = this
        if (creative != null) {
            webView.loadHtml(creative, cpm)
        }
        val container = findViewById<FrameLayout>(R.id.bannerFrame)
        container!!.addView(webView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
        // A delay of 0, which is also the default when the extra is missing, leaves closeButton
        // null, so onBackPressed never closes the ad.
        if (buttonDelay != 0) {
            closeButton = findViewById(R.id.closeButton)
            closeButton?.run {
                visibility = View.GONE
            }

            //Start the timer to activate the close button
            val timer = Timer()
            // The delay extra is in seconds: for example, 5 becomes 5000 ms.
            timer.schedule(ActivityTimerTask(this), buttonDelay * 1000L)
        }
    }

    /**
     * Notifies listeners that the ad was closed and finishes the activity.
     */
    fun closeAd(view: View?) {
        sendBroadcast(Intent("RTB_FULLSCREEN_ACTIVITY_FINISH"))
        finish()
    }

    /**
     * Wait for the close button to be visible before allowing the
     * back button to close the ad.
     */
    override fun onBackPressed() {
        if (closeButton != null && closeButton!!.getVisibility() == View.VISIBLE) closeAd(null)
    }

    override fun didClick() {
        sendBroadcast(Intent("RTB_FULLSCREEN_ACTIVITY_AD_CLICKED"))
    }
}
