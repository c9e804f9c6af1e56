package com.ixsadex.villes.ui.screens

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.navigation.NavHostController
import com.ixsadex.villes.ui.screens.forecast.dataStore
import kotlinx.coroutines.launch

/** Where the site's login page sends the browser back to, with the account token. */
private const val LOGIN_CALLBACK = "http://localhost:8080/test"

/**
 * A site page with a title and a back button. The login callback is caught here: its token is
 * stored as ZEN_TOKEN and the screen closes.
 */
@Composable
fun WebScreen(navController: NavHostController, title: String, url: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back")
                }
            }
        )
    }) { padding ->
        AndroidView(modifier = Modifier.padding(padding).fillMaxSize(), factory = {
            WebView(it).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = object : WebViewClient() {
                    @Deprecated("Deprecated in Java")
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        if (!url.startsWith(LOGIN_CALLBACK)) return false
                        val token = Uri.parse(url).getQueryParameter("token")
                        scope.launch {
                            if (!token.isNullOrEmpty())
                                context.dataStore.edit { prefs -> prefs[stringPreferencesKey("ZEN_TOKEN")] = token }
                            navController.popBackStack()
                        }
                        return true
                    }
                }
                loadUrl(url)
            }
        })
    }
}
