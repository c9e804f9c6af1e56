/*
 * Tests the fullscreen, app-open and rewarded placements against the rules served from the test
 * resources: loading through the waterfall, showing, the pause and resume callbacks around a shown
 * ad, auto-reload, rules that name a placement, rewards and a session cap. A shown ad ends when
 * its activity is paused and resumed, which each test imitates with AATKit.onActivityPause and
 * onActivityResume.
 */
package com.taltator.addapptr

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullscreenPlacementTest : AATKitTestBase() {

    @Test
    fun loadsThroughTheWaterfallAndShowsUntilTheActivityComesBack() {
        initAATKit()
        val placement = AATKit.createFullscreenPlacement("Interstitial")!!
        placement.setListener(listener("fs"))
        assertFalse("nothing loaded yet", placement.show())
        val activity = resumedActivity()
        waitFor { "rules:true" in events }
        placement.reload()
        // reload must not call back synchronously: only the earlier rules event is in the list.
        assertEquals("callbacks never come inside reload", listOf("rules:true"), events)
        // the first rule has no fill; the second serves the ad
        waitFor { "fs:haveAd" in events }
        assertTrue(placement.hasAd())

        assertTrue(placement.show())
        waitFor { "fs:pause" in events }
        assertFalse("the ad is used up", placement.show())
        // the ad covered the activity; its return ends the ad
        AATKit.onActivityPause(activity)
        AATKit.onActivityResume(activity)
        waitFor { "fs:resume" in events }
        assertEquals(listOf("rules:true", "fs:haveAd", "fs:pause", "fs:resume"), events)
    }

    @Test
    fun autoReloadLoadsAgainAfterEachAdAndStopsOnRequest() {
        initAATKit()
        val placement = AATKit.createFullscreenPlacement("Interstitial")!!
        placement.setListener(listener("fs"))
        val activity = resumedActivity()
        // Starts auto-reload twice from a background thread; the later counts show that the double
        // start causes no second load.
        Thread { placement.startAutoReload(); placement.startAutoReload() }.apply { start(); join() }
        waitFor { events.count { it == "fs:haveAd" } == 1 }
        placement.show()
        AATKit.onActivityPause(activity)
        AATKit.onActivityResume(activity)
        // The extra resume without a pause must not end another ad or start another load; the
        // totals checked at the end cover this.
        AATKit.onActivityResume(activity)
        waitFor { events.count { it == "fs:haveAd" } == 2 }
        // After the stop, the ad already loaded can still be shown once, but no new load follows,
        // so haveAd stays at two and hasAd ends false.
        placement.stopAutoReload()
        placement.show()
        AATKit.onActivityPause(activity)
        AATKit.onActivityResume(activity)
        waitFor { "fs:resume" in events && events.count { it == "fs:resume" } == 2 }
        assertEquals(2, events.count { it == "fs:haveAd" })
        assertFalse(placement.hasAd())
    }

    @Test
    fun appOpenPlacementTakesOnlyTheRulesThatNameIt() {
        initAATKit()
        val splash = AATKit.createAppOpenAdPlacement("Splash")!!
        splash.setListener(listener("splash"))
        val opening = AATKit.createAppOpenAdPlacement("Opening")!!
        opening.setListener(listener("opening"))
        // show fails while no activity has been resumed, even before any load.
        assertFalse("no activity known yet", opening.show())
        resumedActivity()
        splash.reload()
        opening.reload()
        // Splash's own rule has no fill and it may not use the general rules
        waitFor { "splash:noAd" in events && "opening:haveAd" in events }
        assertTrue(opening.show())
    }

    @Test
    fun rewardedPlacementReportsTheReward() {
        initAATKit()
        AATKit.muteVideoAds(true)
        val placement = AATKit.createRewardedVideoPlacement("Reward")!!
        placement.setListener(listener("rv"))
        resumedActivity()
        placement.reload()
        waitFor { "rv:haveAd" in events }
        assertTrue(placement.show())
        // The reward callback must carry the name coins; a null reward would be recorded as
        // reward:null and the wait would time out.
        waitFor { "rv:reward:coins" in events }
    }

    @Test
    fun aSessionCapStopsShowingAndLoading() {
        initAATKit()
        val placement = AATKit.createFullscreenPlacement("Capped")!!
        placement.setListener(listener("capped"))
        val activity = resumedActivity()
        placement.startAutoReload()
        waitFor { "capped:haveAd" in events }
        assertTrue(placement.show())
        AATKit.onActivityPause(activity)
        AATKit.onActivityResume(activity)
        waitFor { "capped:resume" in events }
        // A load is requested explicitly after the capped ad was shown, on top of auto-reload.
        placement.reload()
        // Advances the main looper clock two minutes, so any delayed retry or reload would have
        // run by now.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2))
        // An always-true condition just idles the looper once more.
        waitFor { true }
        assertEquals("one ad per session: no further load", 1, events.count { it == "capped:haveAd" })
        assertFalse(placement.show())
    }
}
