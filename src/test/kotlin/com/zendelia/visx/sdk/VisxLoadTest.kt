package com.zendelia.visx.sdk

import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VisxLoadTest : VisxTestBase() {

    @Test
    fun j1_inlineBannerLoadsRendersAndIsAddedToTheHost() {
        val manager = inline("910001")
        val view = finishPageLoad(manager)
        waitFor("loading finished") { "finished" in events }

        val page = html(view)
        assertTrue(page, page.contains("VIS.X ad 910001 (320x50)"))
        assertTrue("OM script injected", page.contains("omidBridge"))
        assertEquals("file:///android_asset/visx/", shadowOf(view).lastLoadDataWithBaseURL.baseUrl)
        assertEquals(listOf("requestStarted", "response:1.25:EUR", "finished"), events.filter { it == "requestStarted" || it.startsWith("response") || it == "finished" })
        assertSame(layout, manager.getAdContainer().parent)
        assertEquals(MraidProperties.State.DEFAULT, manager.mraidState)
        assertSame(view, shadowOf(view).getJavascriptInterface("mraid_bridge").let { manager.visxAdView })
    }
}
