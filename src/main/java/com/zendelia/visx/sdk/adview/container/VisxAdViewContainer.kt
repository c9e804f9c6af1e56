/*
 * Hosts the ad's views in a RelativeLayout and turns Android view events into calls on a single
 * Callback. The owner must call setCallback before the view is laid out, rotated, closed or
 * destroyed, because every forwarding method reads the lateinit callback, which throws
 * UninitializedPropertyAccessException while unassigned. Size changes carry most of the signal: a
 * drop to 0x0 is forwarded as onClosed, and the first move from 0x0 to a real size is forwarded as
 * onSizeInitialized. Orientation changes reach the callback as the strings "landscape" or
 * "portrait".
 */
package com.zendelia.visx.sdk.adview.container

import android.content.res.Configuration
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.effect.UnderstitialHandler
import com.zendelia.visx.sdk.adview.webview.VisxAdView

internal class VisxAdViewContainer constructor(manager: VisxAdSDKManager) : RelativeLayout(manager.getContext()) {

    init {
        initBackground()
    }

    private lateinit var callback: Callback
    var modalViewCallback: ModalViewCallback? = null
    var understitialHandler: UnderstitialHandler? = null
    /**
     * Guards onSizeInitialized so that each container instance delivers it at most once.
     */
    private var callbackInitialized: Boolean = false

    /**
     * A transparent background is applied only when none is set, so a background assigned earlier
     * is kept.
     */
    fun initBackground() {
        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * A null view is ignored, and any view other than a VisxAdView is appended after the existing
     * children.
     */
    fun addCustomView(view: View?) {
        view?.also {
            // A VisxAdView replaces every child already in this container
            if (view is VisxAdView) {
                removeAllViews()
                addView(view)
            } else {
                addView(view)
            }
        }
    }

    fun interstitialConsumed() {
        callback.interstitialConsumed()
    }

    fun onCloseExpandedAd() {
        callback.onCloseExpandedAd()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        newConfig.orientation.apply {
            // Other values, such as ORIENTATION_UNDEFINED, are not forwarded to the callback.
            if (this == Configuration.ORIENTATION_LANDSCAPE || this == Configuration.ORIENTATION_PORTRAIT) {
                callback.onRotate(if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait")
            }
        }
    }

    fun onDestroy() {
        callback.onDestroy()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The size dropping to zero is reported as a close
        if (w == 0 && h == 0 && oldw != 0 && oldh != 0) {
            callback.onClosed()
        }

        // The first non-empty size is reported only once
        if (oldw == 0 && oldh == 0 && w != 0 && h != 0 && !callbackInitialized) {
            // The flag is set before the call, so a callback that throws is not retried. For
            // example, a first layout from 0x0 to 320x50 reports (320, 50), but a later change
            // from 0x0 to 320x50 after a close reports nothing.
            callbackInitialized = true
            val sizeCallback = callback

            // Anything the callback throws is logged and swallowed, so it does not escape from the
            // layout pass.
            try {
                sizeCallback.onSizeInitialized(w, h)
            } catch (e: RuntimeException) {
                Log.e("VISX_SDK --->", "VIS.X SDK failed : RuntimeException.", e)
            } catch (e: Exception) {
                Log.e("VISX_SDK --->", "VIS.X SDK failed : Caught Exception.", e)
            } catch (e: Error) {
                Log.e("VISX_SDK --->", "VIS.X SDK failed : Uncaught Error.", e)
            }

        }
    }

    fun setCallback(cb: Callback) {
        callback = cb
    }

    interface ModalViewCallback {
        fun onClosed()
    }

    interface Callback {
        fun interstitialConsumed()

        fun onCloseExpandedAd()

        fun onClosed()

        fun onDestroy()

        fun onRotate(orientation: String?)

        fun onSizeInitialized(w: Int, h: Int)
    }
}
