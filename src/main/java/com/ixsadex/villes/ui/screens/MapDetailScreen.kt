package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import java.net.URLDecoder

/**
 * A map, graph or webcam full screen: a zoomable image, or the web page when web is true.
 */
@Composable
fun MapDetailScreen(navController: NavHostController, encodedUrl: String?, web: Boolean = false) {
    val url = URLDecoder.decode(encodedUrl ?: "", "UTF-8")
    Scaffold(topBar = {
        TopAppBar(title = { }, navigationIcon = {
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back")
            }
        })
    }) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            if (web) WebView(state = rememberWebViewState(url), onCreated = GraphWebRowSettings)
            else ZoomableImage(url)
        }
    }
}
