package com.zalnenor.android

import com.zalnenor.android.min.UnsupportedVastVersionException
import com.zalnenor.android.min.VastInvalidException
import com.zalnenor.android.min.VastLinearParser
import com.zalnenor.android.min.VerificationData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The VAST parser on the stand-in's document and on broken variants of it. */
@RunWith(RobolectricTestRunner::class)
class VastParserTest {
    private val xml = File("stubs/data/feedad/inline.xml").readText().replace("\${BASE}", "http://127.0.0.1:1")

    @Test
    fun inlineAdParsesIntoMediaFilesAndClickThrough() {
        val ad = VastLinearParser().parse(xml)
        assertEquals(listOf("video/mp4", "image/png"), ad.mediaFiles.map { it.mimeType })
        val video = ad.mediaFiles[0]
        assertEquals("http://127.0.0.1:1/media/video.mp4", video.url)
        assertEquals(640, video.width)
        assertEquals(800, video.bitrate)
        assertEquals(true, video.scalable)
        assertEquals(false, ad.mediaFiles[1].scalable)
        assertEquals("http://127.0.0.1:1/landing", ad.clickThrough)
        assertEquals(10500L, ad.duration)
        assertEquals("serving-1", ad.adServingId)
        assertEquals("ad-id.org", ad.universalAdIds.single().registry)
        assertEquals("{\"k\":\"v\"}", ad.adParameters)
        assertEquals(1, ad.trackers[VerificationData.firstQuartile]!!.size)
    }

    @Test
    fun invalidAndUnsupportedDocumentsRaiseTheirErrors() {
        val noDuration = assertThrows(VastInvalidException::class.java) {
            VastLinearParser().parse(xml.replace("<Duration>00:00:10.500</Duration>", ""))
        }
        assertEquals(101, noDuration.errorCode)
        assertEquals(setOf("http://127.0.0.1:1/track/error?code=[ERRORCODE]"), noDuration.urls)

        assertEquals(101, assertThrows(VastInvalidException::class.java) {
            VastLinearParser().parse(xml.replace("00:00:10.500", "ten seconds"))
        }.errorCode)
        assertEquals(100, assertThrows(VastInvalidException::class.java) {
            VastLinearParser().parse(xml.substring(0, 200))
        }.errorCode)
        assertEquals(102, assertThrows(UnsupportedVastVersionException::class.java) {
            VastLinearParser().parse(xml.replace("version=\"4.1\"", "version=\"1.0\""))
        }.errorCode)
    }
}
