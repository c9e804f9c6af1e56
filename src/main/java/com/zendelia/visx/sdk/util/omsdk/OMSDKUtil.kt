/*
 * Embeds the Open Measurement script, read from the app's bundled assets, into ad HTML, and
 * registers overlay views with an OM ad session. injectScriptIntoHtml first reads the asset, then
 * rejects null or empty HTML, then collects comment ranges and hands them to every ScriptInsertion
 * call. The insertion points are tried in a fixed order, and the first call that returns true
 * supplies the result in the shared builder. If no call returns true, the script tag is prepended.
 */
package com.zendelia.visx.sdk.util.omsdk

import android.util.Log
import android.view.View
import com.iab.omid.library.yoc.adsession.AdSession
import com.iab.omid.library.yoc.adsession.FriendlyObstructionPurpose
import com.quanorel.sdk.ScriptInsertion
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.io.IOException

object OMSDKUtil {
    private val TAG = OMSDKUtil::class.java.simpleName

    /** Registers a view that overlays the ad with the OM session, when one is open. */
    @JvmStatic
    fun addFriendlyObstruction(view: View?, session: AdSession?, purpose: FriendlyObstructionPurpose, reason: String) {
        if (view != null) session?.addFriendlyObstruction(view, purpose, reason)
    }

    /**
     * Throws UnsupportedOperationException when the asset cannot be opened or read, and
     * IllegalArgumentException for null or empty HTML. Because the asset is read first, a missing
     * asset is reported even when the HTML is also empty.
     */
    @JvmStatic
    fun injectScriptIntoHtml(manager: VisxAdSDKManager, html: String?): String {
        val omidStringBuilder = StringBuilder()
        manager.context.assets.apply {
            try {
                this?.open("visx/omsdk-v1.js").use {
                    // available() sizes the buffer and a single read fills it. The string is built
                    // from the byte count actually read, so an empty asset yields an empty script.
                    val buffer = ByteArray(it!!.available())
                    val read = it.read(buffer)
                    omidStringBuilder.append(String(buffer, 0, read, Charsets.UTF_8))
                }
            } catch (e: IOException) {
                val message = "Omid resource not found. Exception:" + Log.getStackTraceString(e)

                VISXLog.logToDestinations(
                    LogType.REMOTE_LOGGING,
                    TAG,
                    "OMSessionFailed : $message",
                    VisxLogLevel.INFO,
                    "sendOMSDKImpression",
                    manager
                )
                throw UnsupportedOperationException("Omid resource not found", e)
            }
        }
        val OMID_SCRIPT_TAG =
            "<script type=\"text/javascript\">" + omidStringBuilder.toString() + "</script>"
        if (html.isNullOrEmpty()) {
            throw IllegalArgumentException("HTML is null or empty")
        }
        // Ranges of HTML comments, so that no insertion point inside a comment is used
        val comments: MutableList<IntArray> = ArrayList<IntArray>()
        var i = 0
        val length = html.length
        while (i < length) {
            // Example: for "<p><!-- a --></p>" the comment starts at 3 and "-->" starts at 10, so
            // [3, 10] is stored and the scan resumes at 13. The stored end is the start of "-->",
            // not its last character.
            val commentStart = html.indexOf("<!--", i)
            if (commentStart >= 0) {
                val commentEnd = html.indexOf("-->", commentStart)
                if (commentEnd >= 0) {
                    comments.add(intArrayOf(commentStart, commentEnd))
                    i = commentEnd + 3
                } else {
                    // An unterminated comment is given a range up to the end of the HTML, and
                    // scanning stops.
                    comments.add(intArrayOf(commentStart, length))
                    break
                }
            } else {
                break
            }
        }
        val adjustedComments: Array<IntArray> = comments.toTypedArray<IntArray>()
        val stringBuilder = StringBuilder(html.length + OMID_SCRIPT_TAG.length + 16)
        if (ScriptInsertion.insertAfterMatch(html, stringBuilder, ScriptInsertion.firstInsertionPoint, OMID_SCRIPT_TAG, *adjustedComments) ||
            ScriptInsertion.insertBeforeMatch(html, stringBuilder, ScriptInsertion.secondInsertionPoint, OMID_SCRIPT_TAG, *adjustedComments) ||
            ScriptInsertion.insertAfterMatch(html, stringBuilder, ScriptInsertion.thirdInsertionPoint, OMID_SCRIPT_TAG, *adjustedComments) ||
            ScriptInsertion.insertBeforeMatch(html, stringBuilder, ScriptInsertion.fourthInsertionPoint, OMID_SCRIPT_TAG, *adjustedComments) ||
            ScriptInsertion.insertAfterMatch(html, stringBuilder, ScriptInsertion.fifthInsertionPoint, OMID_SCRIPT_TAG, *adjustedComments) ||
            ScriptInsertion.insertBeforeMatch(html, stringBuilder, ScriptInsertion.sixthInsertionPoint, OMID_SCRIPT_TAG, *adjustedComments) ||
            ScriptInsertion.insertBeforeMatch(html, stringBuilder, ScriptInsertion.lastInsertionPoint, OMID_SCRIPT_TAG, *adjustedComments)
        ) {
            return stringBuilder.toString()
        }
        // When no insertion point matched, the script tag goes in front of all of the HTML.
        return OMID_SCRIPT_TAG + html
    }
}
