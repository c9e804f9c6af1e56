/*
 * Splices a script into HTML at the first match of a chosen pattern that does not start inside a
 * skipped range, and writes the whole result to the caller's StringBuilder. The patterns match
 * opening and closing head, body and html tags and the start of a script tag, ignoring case.
 */
package com.quanorel.sdk

import java.util.regex.Pattern

/**
 * Inserts a script into html next to the first match of a tag pattern that lies outside every
 * comment range ([start, end] pairs).
 */
object ScriptInsertion {
    /**
     * An opening tag may carry attributes after whitespace, so <head lang="x"> matches but
     * <header> does not.
     */
    @JvmField val firstInsertionPoint: Pattern = Pattern.compile("<head(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE)
    @JvmField val secondInsertionPoint: Pattern = Pattern.compile("</head>", Pattern.CASE_INSENSITIVE)
    @JvmField val thirdInsertionPoint: Pattern = Pattern.compile("<body(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE)
    @JvmField val fourthInsertionPoint: Pattern = Pattern.compile("</body>", Pattern.CASE_INSENSITIVE)
    @JvmField val fifthInsertionPoint: Pattern = Pattern.compile("<html(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE)
    @JvmField val sixthInsertionPoint: Pattern = Pattern.compile("</html>", Pattern.CASE_INSENSITIVE)
    @JvmField val lastInsertionPoint: Pattern = Pattern.compile("<script", Pattern.CASE_INSENSITIVE)

    @JvmStatic
    fun insertAfterMatch(html: String, out: StringBuilder, point: Pattern, script: String, vararg skip: IntArray): Boolean =
        insert(html, out, point, script, true, skip)

    @JvmStatic
    fun insertBeforeMatch(html: String, out: StringBuilder, point: Pattern, script: String, vararg skip: IntArray): Boolean =
        insert(html, out, point, script, false, skip)

    private fun insert(html: String, out: StringBuilder, point: Pattern, script: String, after: Boolean, skip: Array<out IntArray>): Boolean {
        val m = point.matcher(html)
        while (m.find()) {
            // Both range ends are inclusive: with range [10, 40], a match starting at 10 or at 40
            // is skipped, and one at 41 is used.
            if (skip.any { m.start() >= it[0] && m.start() <= it[1] }) continue
            val at = if (after) m.end() else m.start()
            out.append(html, 0, at).append(script).append(html, at, html.length)
            return true
        }
        // No usable match leaves out untouched.
        return false
    }
}
