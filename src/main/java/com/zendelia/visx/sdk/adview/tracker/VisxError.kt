/*
 * Describes each SDK failure as a constant with a user-facing message, a numeric code, a category
 * label and a short description. It also builds reverse lookup maps from each of those four fields
 * back to the constant. The maps are filled once, when the companion object is initialized, by
 * walking the entries in declaration order. A key shared by several entries therefore ends up
 * pointing at the last of them. Codes from 100 upward are grouped by hundreds: 1xx request, 2xx
 * response, 3xx mediation, 4xx rendering and 5xx lifetime.
 */
package com.zendelia.visx.sdk.adview.tracker

/**
 * Each of these four values is also a key in one of the companion's lookup maps, so editing a
 * value changes which key finds the constant.
 */
enum class VisxError(
        val message: String,
        val code: Int,
        val category: String,
        val description: String,
) {
    /**
     * Code -1 sits outside the hundreds grouping, even though this entry shares the "Network /
     * Request" category with the 1xx entries.
     */
    GENERIC_ERROR(
            message = "",
            code = -1,
            category = "Network / Request",
            description = "Generic error"
    ),
    AD_REQUEST_EXCEPTION(
            message = "VIS.X: Ad request has failed due to an exception. See stack trace for additional information.",
            code = 100,
            category = "Network / Request",
            description = "Request failed with uncaught exception"
    ),
    AD_REQUEST_TIMEOUT(
            message = "VIS.X: Ad was requested, but did not receive respond in time. Check the network connection and try again.",
            code = 101,
            category = "Network / Request",
            description = "Request has timed out"
    ),
    AD_REQUEST_SERVER_ISSUE(
            message = "VIS.X: Ad was requested, but server has responded with HTTP Status Code 5xx. Try again later.",
            code = 102,
            category = "Network / Request",
            description = "Request is giving 5xx"
    ),
    AD_REQUEST_BAD_RESPONSE(
            message = "VIS.X: Ad was requested, but server has responded with HTTP Status Code 4xx. Please ensure proper integration and try again. If this error remains, get in touch with YOC to validate your integration.",
            code = 103,
            category = "Network / Request",
            description = "Request is giving 4xx"
    ),
    AD_RESPONSE_EXCEPTION(
            message = "VIS.X: Ad response has failed due to an exception. See stack trace for additional information.",
            code = 200,
            category = "Network / Response",
            description = "Response failed with uncaught exception"
    ),
    INVALID_JSON(
        message = "VIS.X: Ad response contains malformed JSON. Get in touch with YOC to validate your integration.",
        code = 201,
        category = "Network / Response",
        description = "Ad Response contains malformed JSON"
    ),
    NO_AD(
            message = "VIS.X: There is no ad to show.",
            code = 202,
            category = "Network / Response",
            description = "Ad Response has no ad to deliver "
    ),
    MEDIATION_EXCEPTION(
            message = "VIS.X: Mediation has failed due to an exception. See stack trace for additional information",
            code = 300,
            category = "Mediation",
            description = "Mediation has failed with uncaught exception"
    ),
    MEDIATION_TIMEOUT(
            message = "Mediation partner has a timeout",
            code = 301,
            category = "Mediation",
            description = "VIS.X: Mediation Partner did not receive respond in time and will be skipped."
    ),
    MEDIATION_CLASS_NOT_FOUND(
            message = "VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with YOC for additional support.",
            code = 302,
            category = "Mediation",
            description = "Mediation Received, but Adapter missing"
    ),
    MEDIATION_NO_AD(
            message = "VIS.X: Mediation was activated, but there is no ad to show.",
            code = 303,
            category = "Mediation",
            description = "Mediation Waterfall ended with NoAd"
    ),
    AD_RENDERING_EXCEPTION(
            message = "VIS.X: Initiating the AdView and / or WebView has failed due to an exception. See stack trace for additional information.",
            code = 400,
            category = "Rendering",
            description = "Rendering Failed with uncaught exception"
    ),
    AD_VIEW_EXCEPTION(
            message = "VIS.X: VisxAdView and / or WebView has crashed due to an exception. See stack trace for additional information.",
            code = 500,
            category = "LifeTime",
            description = "The AdView or WebView has crashed uncaught exception"
    ),
    AD_VIEW_EXPIRED(
            message = "VIS.X: Ad has been rendered but impression is already expired. Please make sure to display called ads within expiration timeout. Get in touch with YOC additional support.",
            code = 501,
            category = "LifeTime",
            description = "Impression expired"
    ),
    /**
     * Code 503 follows 501 directly, so codeIndex has no entry for 502 and a lookup by it returns
     * null.
     */
    INTERSTITIAL_INTERRUPTED(
            message = "VIS.X: Interstitial started to be loaded, but was was interrupted to finish properly.",
            code = 503,
            category = "LifeTime",
            description = "Interstitial is loading into an Activity, but the Activity is destroyed before Creative is displayed."
    )
    /**
     * The semicolon ends the entry list, which Kotlin requires before the enum body can declare
     * the companion object.
     */
    ;

    companion object {
        /**
         * Only values that appear in the entries are keys, so a lookup with any other string
         * returns null rather than a fallback constant such as GENERIC_ERROR.
         */
        val messageIndex = HashMap<String, VisxError>()
        /**
         * Categories repeat across entries, so this map keeps only the last constant declared per
         * category. For example, "Network / Request" resolves to AD_REQUEST_BAD_RESPONSE and
         * "Mediation" to MEDIATION_NO_AD.
         */
        val categoryIndex = HashMap<String, VisxError>()
        val descriptionIndex = HashMap<String, VisxError>()
        /**
         * Every code is distinct, so each of the sixteen constants can be reached here by its
         * code.
         */
        val codeIndex = HashMap<Int, VisxError>()

        init {
            // values() returns the constants in declaration order, which decides which entry wins
            // when two of them share a key.
            values().forEach { error ->
                messageIndex[error.message] = error
                categoryIndex[error.category] = error
                descriptionIndex[error.description] = error
                codeIndex[error.code] = error
            }
        }
    }
}
