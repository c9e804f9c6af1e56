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
internal fun ColumnScope.GraphWebRow2Card(url: String) {
    val state = rememberWebViewState(url)

    // The client is remembered so the same instance is kept across recompositions. The body is
    // always fixed at 240 px.
    WebView(
        state = state,
        onCreated = GraphWebRow2Settings,
        client = remember { GraphWebRow2Client() }
    )


}
