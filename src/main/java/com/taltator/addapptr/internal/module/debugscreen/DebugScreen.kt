/*
 * Listens to the accelerometer of the resumed activity and opens a debug dialog on a strong shake.
 * onResume and onPause track one activity at a time and move the sensor listener with it.
 * onSensorChanged turns each reading into g-force and calls show(), which builds the dialog from a
 * snapshot of the ad controller's placements, consent and networks.
 */
package com.taltator.addapptr.internal.module.debugscreen

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.AdController
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.NativeAdPlacementImplementation
import com.taltator.addapptr.internal.SupportedNetworks
import com.taltator.addapptr.internal.ad.NativeAd
import kotlin.math.sqrt

/**
 * Opens the debug screen when the device is shaken while an activity is resumed, until the user
 * ticks "do not show again".
 */
internal object DebugScreen : SensorEventListener {
    /**
     * Magnitude, in multiples of Earth gravity, that counts as a shake.
     */
    private const val SHAKE_THRESHOLD_G = 2.7f
    /**
     * Shakes closer than this to the last accepted one are ignored.
     */
    private const val SHAKE_INTERVAL_MS = 1000L

    @Volatile
    var enabled = true
    private var activity: Activity? = null
    private var sensorManager: SensorManager? = null
    private var lastShake = 0L
    private var dialog: AlertDialog? = null

    fun onResume(activity: Activity) {
        // Resuming the tracked activity again is a no-op, and nothing registers once disabled.
        if (!enabled || this.activity === activity) return
        // Drops the listener of the previously tracked activity first.
        onPause(this.activity)
        this.activity = activity
        val manager = activity.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        val accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
        sensorManager = manager
    }

    fun onPause(activity: Activity?) {
        // A late pause from an activity that is no longer tracked is ignored, so it cannot remove
        // the listener of the activity resumed since.
        if (activity == null || activity !== this.activity) return
        sensorManager?.unregisterListener(this)
        sensorManager = null
        this.activity = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.values.size < 3) return
        val (x, y, z) = Triple(event.values[0], event.values[1], event.values[2])
        // At rest the vector is about (0, 0, 9.81), giving 1 g; a reading of length 30 gives about
        // 3.06 g, above the threshold.
        val gForce = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        val now = System.currentTimeMillis()
        if (gForce > SHAKE_THRESHOLD_G && now - lastShake > SHAKE_INTERVAL_MS) {
            lastShake = now
            show()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    fun show() {
        val current = activity ?: return
        // Opens at most one dialog at a time.
        if (!enabled || dialog?.isShowing == true) return
        // The trailing callback disables the screen and detaches the sensor listener of the
        // current activity.
        dialog = DebugScreenAlertDialogBuilder(current, AdController.configuration?.debugScreenConfiguration, debugInfo()) {
            enabled = false
            onPause(activity)
        }.create().also { it.show() }
    }

    private fun debugInfo(): AATKitDebugInfo {
        val placements = AdController.placements.map { placement ->
            val loaded = placement.loadedAd
            // The network comes from the loaded ad's config; without one, only whether the
            // placement has an ad is reported. Native placements list their loaded native ad only
            // while it is attached to a layout, and other placements give null.
            PlacementDebugInfo(
                placement.name,
                placement.adType,
                loaded?.config?.network?.name ?: if (placement.hasAd()) "loaded" else "none",
                placement.isLoading,
                placement.lastShownNetwork?.name,
                if (placement is NativeAdPlacementImplementation) listOfNotNull((loaded as? NativeAd)?.takeIf { it.attachedLayout != null }) else null
            )
        }
        val consent = ConsentHelper.consent?.let { "${it.javaClass.simpleName}, required: ${ConsentHelper.isConsentRequired}" }
        // A smallest screen width of 600 dp or more counts as a tablet; with no activity the width
        // is taken as 0, giving Phone.
        return AATKitDebugInfo(
            null, null, consent, placements,
            SupportedNetworks.availableNetworks(), SupportedNetworks.disabledNetworks(),
            SupportedNetworks.removedNetworks(), emptyList<AdNetwork>(), emptyList(),
            if ((activity?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600) "Tablet" else "Phone",
            null
        )
    }

}
