package com.zendelia.visx.sdk.mraid.properties

/**
 * This is only a holder for nested types; it has no state of its own.
 */
class EnhancedMraidProperties {
    /** Texts of the dialog shown before the app is left. */
    class AlertData(
        val title: String,
        val message: String,
        val positiveButtonText: String,
        val negativeButtonText: String
    )
}
