/*
 * WebView setup run on creation: JavaScript is enabled for the injected height script and pages,
 * DOM storage is on, and file URLs cannot reach other files or origins. Zoom works by gesture with
 * the buttons hidden, and overview mode with a wide viewport scales the page to fit the view.
 */
package com.ixsadex.villes.ui.screens

import android.webkit.WebView

internal val GraphWebRowSettings: (WebView) -> Unit = {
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
