/*
 * Holds the MRAID orientation properties for one manager and applies them to the host activity. On
 * its first run, applyOrientation records the activity's requested orientation, then forces
 * portrait, landscape or the current rotation. resetState restores that recorded value and clears
 * the properties. Callers set forcedOrientation and locked between these calls; a new instance
 * starts in the reset state, where applyOrientation does nothing.
 */
package com.zendelia.visx.sdk.mraid.orientation

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
import android.view.Display
import android.view.Surface
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.util.display.DisplayUtil

class OrientationPropertyHandler(val manager: VisxAdSDKManager) {
    /**
     * Compared against "none", "portrait" and "landscape"; any other value falls through to
     * pinning the current rotation.
     */
    var forcedOrientation: String? = null

    /**
     * When true together with "none", applyOrientation returns at once.
     */
    var locked = false

    /**
     * Holds -999 until applyOrientation first stores a value; it holds -11 if no activity was
     * available at that moment.
     */
    var originalOrientation = 0
    /**
     * Set by applyOrientation so that resetState restores only after something was forced.
     */
    var applied = false

    init {
        // call state reset method
        resetState()
    }

    fun resetState() {
        // an orientation forced while expanded is given back to the activity
        if (applied && originalOrientation != UNSPECIFIED_ORIENTATION && originalOrientation != -11) {
            // The -11 fallback is excluded, so if no activity existed at apply time nothing is
            // restored.
            manager.getActivity()?.requestedOrientation = originalOrientation
        }
        forcedOrientation = "none"
        locked = true
        originalOrientation = UNSPECIFIED_ORIENTATION
        applied = false
    }

    fun applyOrientation() {
        // If locked is false while forcedOrientation is "none", execution continues and pins the
        // current rotation.
        if (locked && forcedOrientation == "none") {
            // do nothing
            return
        }
        // store original orientation
        val activity = manager.getActivity()
        // Stored only once, so repeated calls keep the orientation from before the first forcing.
        if (originalOrientation == UNSPECIFIED_ORIENTATION) {
            originalOrientation = activity?.getRequestedOrientation() ?: -11
        }
        // Set even when the activity is null; resetState then finds -11 and skips the restore.
        applied = true
        if (forcedOrientation == "portrait") {
            activity?.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
            return
        }

        if (forcedOrientation == "landscape") {
            activity?.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE)
            return
        }



        // Pin the orientation to the current rotation, relative to the device's natural orientation
        if (activity == null) return
        val display: Display? = DisplayUtil.getDisplay(activity)
        val rotation = display?.rotation

        // Example: a phone at ROTATION_0 with height 1920 and width 1080 is tall when upright, so
        // it is natural portrait. The same phone at ROTATION_90 reports width 1920 and height
        // 1080, which is wide at a quarter turn, so it is natural portrait again.
        val tallAtUprightRotation = ((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180)) &&
                (DisplayUtil.getScreenHeight(activity) > DisplayUtil.getScreenWidth(activity))

        val wideAtQuarterRotation = ((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270)) &&
                (DisplayUtil.getScreenHeight(activity) < DisplayUtil.getScreenWidth(activity))

        // true when the device is naturally held in portrait
        val naturalPortrait = tallAtUprightRotation || wideAtQuarterRotation

        // A null rotation, meaning no display, is treated as ROTATION_0. For example, a
        // natural-portrait phone at ROTATION_270 gets REVERSE_LANDSCAPE, and a natural-landscape
        // tablet at ROTATION_90 gets REVERSE_PORTRAIT.
        when (rotation ?: Surface.ROTATION_0) {
            Surface.ROTATION_0 ->
                if (naturalPortrait) SCREEN_ORIENTATION_PORTRAIT else SCREEN_ORIENTATION_LANDSCAPE

            Surface.ROTATION_90 ->
                if (naturalPortrait) SCREEN_ORIENTATION_LANDSCAPE else SCREEN_ORIENTATION_REVERSE_PORTRAIT

            Surface.ROTATION_180 ->
                if (naturalPortrait) SCREEN_ORIENTATION_REVERSE_PORTRAIT else SCREEN_ORIENTATION_REVERSE_LANDSCAPE

            Surface.ROTATION_270 ->
                if (naturalPortrait) SCREEN_ORIENTATION_REVERSE_LANDSCAPE else SCREEN_ORIENTATION_PORTRAIT

            else -> SCREEN_ORIENTATION_PORTRAIT
        }.also { activity.requestedOrientation = it }
    }

    companion object {
        /**
         * A marker meaning no orientation has been recorded yet.
         */
        private const val UNSPECIFIED_ORIENTATION = -999
    }
}
