/*
 * Checks that a fullscreen load issued before SDK setup is ready is held in
 * SdkSetup.pendingCallbacks and sent only once SdkSetup.initialize runs. The test first waits for
 * setup to report ready. It then clears isReady under the SdkSetup monitor, so the next load is
 * queued instead of sent. The @After method restores isGDPRApplies to true for later tests.
 */
package com.melnoto.sdk

import android.Manifest
import com.melnoto.sdk.config.AppInfo
import com.melnoto.sdk.config.AppInfo.SdkSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RTBSDKManagerTest : RtbTest() {

    @Test
    fun setupReleasesTheRequestsQueuedBeforeIt() {
        val events = FullscreenEvents()
        val ad = RTBFullscreenAd(activity)
        ad.delegate = events
        // The lock is taken while reading isReady, matching how the test writes it below. Waiting
        // here also ensures AppInfo.appName has been filled before it is compared.
        waitUntil { synchronized(SdkSetup) { SdkSetup.isReady } }
        assertEquals(activity.packageManager.getApplicationLabel(activity.applicationInfo).toString(), AppInfo.appName)

        // as if setup had not finished yet: the request waits in the queue
        synchronized(SdkSetup) { SdkSetup.isReady = false }
        RTBSDKManager.isGDPRApplies = false
        ad.load(RTBFullscreenRequestConfiguration(50, "com.ixsadex.villes"))
        // The fixed sleep gives a wrongly sent request time to reach the server before the queue
        // and the server log are checked.
        Thread.sleep(300)
        assertEquals(1, SdkSetup.pendingCallbacks.size)
        assertTrue(server.requests().isEmpty())

        // The network-state permission is granted before initialize runs. initialize must then
        // release the single queued callback, leaving the queue empty.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        SdkSetup.initialize(activity)
        waitUntil { events.events.isNotEmpty() }
        assertEquals(listOf("received 2.0 Gravite"), events.events)
        assertTrue(SdkSetup.pendingCallbacks.isEmpty())
        // the consent comes from the GDPR flag the app set, not from the device being online
        assertEquals("0", server.requests().single()["gdpr_consent"])
    }

    @After
    fun resetGdprFlag() {
        // Restores the GDPR flag changed in the test so later tests in the process see true again.
        RTBSDKManager.isGDPRApplies = true
    }
}
