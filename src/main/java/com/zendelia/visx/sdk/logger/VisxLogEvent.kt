package com.zendelia.visx.sdk.logger

/** Texts of logged SDK events. */
enum class VisxLogEvent(val message: String) {
    /**
     * Each message text is the constant name in PascalCase.
     */
    WEB_VIEW_JS_BRIDGE_NOT_FOUND("WebViewJSBridgeNotFound"),
    MRAID_RESIZE_FAILED("MraidResizeFailed")
}
