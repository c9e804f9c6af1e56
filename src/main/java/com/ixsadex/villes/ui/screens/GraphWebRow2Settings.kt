/*
 * WebView setup run when the view is created: turns on JavaScript, which the height script
 * injected after page load needs, and DOM storage; blocks file-URL pages from reading other files
 * or origins; and allows pinch zoom without on-screen buttons. Overview mode with a wide viewport
 * lays the page out at its own width and then scales it down to fit.
 */
package com.ixsadex.villes.ui.screens

import android.webkit.WebView

internal val GraphWebRow2Settings: (WebView) -> Unit = {
    it.settings.javaScriptEnabled = true
    it.settings.javaScriptCanOpenWindowsAutomatically = true
    it.settings.allowFileAccessFromFileURLs = false
    it.settings.allowUniversalAccessFromFileURLs = false
    it.settings.allowContentAccess = true
    it.settings.domStorageEnabled = true
    it.settings.builtInZoomControls = true
    it.settings.setSupportZoom(true)
    it.settings.loadWithOverviewMode = true
    it.settings.useWideViewPort = true
    it.settings.builtInZoomControls = true
    it.settings.displayZoomControls = false
}
