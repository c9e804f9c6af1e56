package com.melnoto.sdk.webview;

import android.webkit.WebChromeClient;

// Custom WebChromeClient
public final class ChromeClient extends WebChromeClient {
}
