/*
 * Reports a fixed count of two pages, matching realtime indices 0 and 1.
 */
package com.ixsadex.villes.ui.screens

object RealtimePagerPageCount:Function0<Int> {
    override fun invoke()=2
}
