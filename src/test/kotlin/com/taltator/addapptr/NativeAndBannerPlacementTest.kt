/*
 * Tests the native, auto-load banner and in-feed banner placements. The native test checks that
 * one ad object stays in place until the next reload replaces it and releases it. The banner tests
 * check that auto-load placements load once an activity is resumed, and that each in-feed request
 * is answered through its own callback.
 */
package com.taltator.addapptr

import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAndBannerPlacementTest : AATKitTestBase() {

    @Test
    fun nativeAdStaysTheSameUntilTheNextReload() {
        initAATKit()
        // Declared before it is assigned, so the listener created inside apply can read the
        // placement when onHaveAd fires.
        var placement: NativeAdPlacement? = null
        // as the weather app does: reload before any activity, reading the field in onHaveAd
        placement = AATKit.createNativeAdPlacement("Native", true)?.apply {
            // Delegates every other listener method to the shared listener and overrides only
            // onHaveAd, recording whether the native ad already has a title when the callback
            // runs.
            setListener(object : NativePlacementListener by listener("native") {
                override fun onHaveAd(placement2: Placement) {
                    events += "native:haveAd:${placement?.nativeAd?.title != null}"
                }
            })
            reload()
        }
        waitFor { "rules:true" in events }
        // The rules alone do not load the ad: it stays null until an activity is resumed.
        assertNull(placement!!.nativeAd)
        resumedActivity()
        waitFor { "native:haveAd:true" in events }
        val first = placement.nativeAd!!
        // Repeated reads return the same object until the next load completes.
        assertSame(first, placement.nativeAd)
        assertTrue(first.isReady)

        placement.reload()
        assertTrue("the ad on screen stays intact while the next loads", first.isReady)
        waitFor { events.count { it.startsWith("native:haveAd") } == 2 }
        assertNotSame(first, placement.nativeAd)
        assertTrue("the replaced ad is released", !first.isReady)
    }

    @Test
    fun autoLoadBannersLoadByThemselvesAndPresentTheBanner() {
        initAATKit()
        val fixed = AATKit.createAutoLoadBannerPlacement("Sticky", BannerSize.Banner320x50)!!
        fixed.listener = listener("sticky")
        val multi = AATKit.createAutoLoadMultiSizeBannerPlacement("Multi")!!
        multi.listener = listener("multi")
        resumedActivity()
        waitFor { "sticky:haveAd" in events && "multi:haveBannerView" in events }
        assertTrue(fixed.hasAd())
        // The placement view is a FrameLayout holding exactly one BannerPlacementLayout.
        val frame = fixed.getPlacementView() as FrameLayout
        assertEquals(1, frame.childCount)
        assertTrue(frame.getChildAt(0) is BannerPlacementLayout)
    }

    @Test
    fun infeedRequestsAreAnsweredWithBannersOfTheRequestedSizes() {
        initAATKit()
        val placement = AATKit.createInfeedBannerPlacement("Feed")!!
        resumedActivity()
        waitFor { "rules:true" in events }
        val results = mutableListOf<Pair<BannerPlacementLayout?, String?>>()
        val request = BannerRequest(null).apply { setBannerSizes(setOf(BannerSize.Banner320x50)) }
        // Each callback appends its layout and error as a pair; the assertions expect the 320x50
        // answer at index 0.
        placement.requestAd(request) { layout, error -> results += layout to error }
        val none = BannerRequest(null).apply { setBannerSizes(setOf(BannerSize.Banner300x250)) }
        placement.requestAd(none) { layout, error -> results += layout to error }
        waitFor { results.size == 2 }
        assertNotNull(results[0].first)
        assertNull(results[0].second)
        assertNull("no rule serves 300x250", results[1].first)
    }
}
