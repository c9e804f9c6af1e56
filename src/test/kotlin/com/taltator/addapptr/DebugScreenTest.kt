/*
 * Opens the debug dialog with a shake. The test adds an accelerometer to the shadow sensor
 * manager, sets up AATKit with a debug screen configuration and loads a placement, so the dialog
 * text shows the app id, the placement with its network and the consent state. Ticking
 * do-not-show-again and closing the dialog keeps a later shake from opening it.
 */
package com.taltator.addapptr

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.CheckBox
import android.widget.TextView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class DebugScreenTest : AATKitTestBase() {

    private fun shake(sensorManager: SensorManager) {
        // One accelerometer reading of 30, 5 and 9.8 on x, y and z, which this SDK treats as a
        // shake.
        val event = SensorEventBuilder.newBuilder(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), floatArrayOf(30f, 5f, 9.8f)).build()
        shadowOf(sensorManager).sendSensorEventToListeners(event)
    }

    @Test
    fun shakingShowsThePlacementsUntilTheUserOptsOut() {
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The sensor is added before initAATKit, so it already exists when AATKit is set up.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        initAATKit {
            debugScreenConfiguration = AATKitDebugScreenConfiguration(android.R.drawable.ic_dialog_info, "Meteo debug")
        }
        val placement = AATKit.createFullscreenPlacement("Interstitial")!!
        placement.setListener(listener("fs"))
        resumedActivity()
        placement.reload()
        // The dialog lists placements with the network that filled them, so the test waits until
        // the placement has an ad.
        waitFor { "fs:haveAd" in events }

        shake(sensorManager)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val text = dialog.findViewById<TextView>(com.taltator.addapptr.R.id.debugDialogMessage).text.toString()
        assertTrue(text, text.contains("App ID: test.app"))
        assertTrue(text, text.contains("Interstitial: BLUESTACK"))
        assertTrue(text, text.contains("Consent: null"))
        assertTrue(dialog.findViewById<TextView>(com.taltator.addapptr.R.id.header_left).text == "Meteo debug")

        dialog.findViewById<CheckBox>(com.taltator.addapptr.R.id.doNotShowAgainCheckbox).isChecked = true
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        waitFor { !dialog.isShowing }
        // Clearing the recorded dialogs means the last check can only see a dialog opened by the
        // second shake.
        ShadowAlertDialog.reset()
        // Sleeps 1.1 s of real time before the second shake, so the result does not depend on two
        // shakes arriving close together.
        Thread.sleep(1100)
        shake(sensorManager)
        assertFalse(ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true)
    }
}
