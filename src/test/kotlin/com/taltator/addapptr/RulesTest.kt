/*
 * Checks the rules exchange. init asks for the rules of the given app id and reports rules:true,
 * an unknown app id yields only the unknownBundleId callback and leaves placements without ads,
 * and placement names are unique across placement types.
 */
package com.taltator.addapptr

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest : AATKitTestBase() {

    @Test
    fun initAsksTheRulesServerForTheAppIdAndReportsTheRules() {
        initAATKit("test.app")
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("rules:true"), events)
        // The server records each app id it was asked for; exactly one request is expected.
        assertEquals(listOf("test.app"), server.requestedAppIds())
    }

    @Test
    fun anUnknownAppIdIsReportedAndNoPlacementLoads() {
        initAATKit("no.such.app")
        val placement = AATKit.createFullscreenPlacement("Interstitial")!!
        placement.setListener(listener("fs"))
        resumedActivity()
        placement.reload()
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("unknownBundleId"), events)
        assertEquals(false, placement.hasAd())
    }

    @Test
    fun aSecondPlacementWithTheSameNameIsRefused() {
        initAATKit()
        AATKit.createNativeAdPlacement("Twice", false)!!
        // The name is already taken by a native placement, so even a placement of a different type
        // gets null.
        assertNull(AATKit.createFullscreenPlacement("Twice"))
    }
}
