package com.zendelia.visx.sdk

import android.media.AudioManager
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.zendelia.visx.sdk.util.ad.AdSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Placement effects, ad label and media volume, as the response and the creative ask for them. */
@RunWith(RobolectricTestRunner::class)
class VisxEffectsTest : VisxTestBase() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun j14_stickyEffectMovesTheAdIntoAnOverlayAndCloseStickyPutsItBack() {
        val manager = inline("910005")
        val view = finishPageLoad(manager)
        waitFor("loading finished") { "finished" in events }
        idle()
        val wrapper = manager.getAdContainer()
        assertTrue("effect:sticky" in events)
        assertNotSame(layout, wrapper.parent)
        assertSame(activity.findViewById<ViewGroup>(android.R.id.content), wrapper.parent.parent)

        bridge(view).visxCloseSticky()
        idle()
        assertSame(layout, wrapper.parent)
        assertTrue("stickyClosed" in events)

        bridge(view).visxToSticky() // the creative asks for sticky again
        idle()
        assertTrue("stickyOpened" in events)
        assertNotSame(layout, wrapper.parent)
    }

    @Test
    fun j14_understitialFollowsTheAnchorScrollView() {
        val scroll = ScrollView(activity)
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        repeat(3) { column.addView(TextView(activity).apply { text = "content $it"; height = 800 }) }
        val slot = FrameLayout(activity)
        column.addView(slot, 1)
        scroll.addView(column)
        layout.addView(scroll)
        val manager = VisxAdManager.Builder().context(activity).callback(callbacks(addContainer = false))
            .visxAdUnitID("910004").adSize(AdSize.MEDIUM_RECTANGLE_300x250).anchorView(scroll).build() as VisxAdSDKManager
        waitFor("creative rendered") { manager.visxAdView != null }
        slot.addView(manager.getAdContainer())
        finishPageLoad(manager)
        waitFor("loading finished") { "finished" in events }
        idle()
        assertTrue(events.toString(), "effect:understitial" in events)
        assertEquals("understitial", manager.currentEffect)
        assertNotNull(manager.adContainer.understitialHandler)
    }

    @Test
    fun j17_j19_adLabelAndBrandFrameTheAdAndVolumeChangesReachTheCreative() {
        val manager = inline("910006")
        val view = finishPageLoad(manager)
        waitFor("loading finished") { "finished" in events }
        val wrapper = manager.getAdContainer() as ViewGroup
        assertEquals(3, wrapper.childCount)
        assertTrue(wrapper.getChildAt(0) is WebView)
        assertSame(manager.adContainer, wrapper.getChildAt(1))
        assertTrue(wrapper.getChildAt(2) is WebView)

        bridge(view).initAudioVolumeChange()
        idle()
        assertTrue(shadowOf(view).lastLoadedUrl, shadowOf(view).lastLoadedUrl.startsWith("javascript:mraid.audioVolumeChange("))
        val audio = activity.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0)
        activity.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        idle()
        assertEquals("javascript:mraid.audioVolumeChange(100.0);", shadowOf(view).lastLoadedUrl)
    }
}
