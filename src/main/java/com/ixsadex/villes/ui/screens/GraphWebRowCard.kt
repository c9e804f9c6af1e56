/*
 * Shows a web page in a WebView set up by GraphWebRowSettings, with a client that sets the page
 * body height from effectiveHeight.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

/**
 * Composant WebView pour afficher l'image du graphique avec une page HTML
 **/
@Composable
internal fun ColumnScope.GraphWebRowCard(url: String, effectiveHeight: Double) {
    val state = rememberWebViewState(url)
    // remember has no key, so the client keeps the effectiveHeight of the first composition; a
    // later value is not picked up while this composable stays in the tree.
    val client = remember { GraphWebRowClient(effectiveHeight) }

    WebView(
        state = state,
        onCreated = GraphWebRowSettings,
        client = client
    )
}
