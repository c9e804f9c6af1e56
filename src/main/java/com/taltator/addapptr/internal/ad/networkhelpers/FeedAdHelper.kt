/*
 * Splits a FeedAd key into client token and placement id and initializes FeedAd with the first
 * token it accepts. Keys that carry any other token are refused afterwards. createAdRequestOptions
 * turns the targeting's content URL into request options.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import android.util.Log
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation
import com.zalnenor.android.AdRequestOptions
import com.zalnenor.android.FeedAd
import com.zalnenor.android.FeedAdSdkOptions
import com.zalnenor.android.RequestOptions

internal object FeedAdHelper {

    /**
     * The first client token that passed validation. It is set once and not cleared by anything
     * here.
     */
    private var clientTokenInUse: String? = null

    /**
     * The adId is "clientToken:placementId" (placement ids hold no ':'). Initializes FeedAd with the
     * token once; null when the key is unusable.
     */
    @Synchronized
    fun initAndExtractPlacementId(application: Application, adId: String): String? {
        // Splits at the last ':', so "a:b:p" gives the token "a:b" and the placement "p". A key
        // with no ':' (-1) or with ':' at index 0 gets no token and is rejected.
        val separator = adId.lastIndexOf(':')
        val clientToken = if (separator > 0) adId.substring(0, separator) else null
        val placementId = if (separator > 0) adId.substring(separator + 1) else null
        // A missing token, or a placement id that FeedAd.validatePlacementId refuses, logs a
        // warning and yields null.
        if (clientToken == null || !FeedAd.validatePlacementId(placementId)) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(FeedAdHelper::class.java, "Wrong arguments for FeedAd config! Check your network key configuration."))
            }
            return null
        }
        // FeedAd keeps the token it was first given, so a different token is refused here and
        // FeedAd is not initialized again.
        if (clientTokenInUse != null && clientTokenInUse != clientToken) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(FeedAdHelper::class.java, "FeedAd already initialized with a different client token."))
            }
            return null
        }
        // Only the first valid key triggers FeedAd.init, and later keys with the same token just
        // return their placement.
        if (clientTokenInUse == null) {
            clientTokenInUse = clientToken
            FeedAd.init(application, clientToken, FeedAdSdkOptions.newBuilder().build())
        }
        return placementId
    }

    /** The content URL of the targeting, as FeedAd request options; null without one. */
    fun createAdRequestOptions(targetingInformation: TargetingInformation?): RequestOptions? =
        targetingInformation?.contentTargetingUrl?.let { AdRequestOptions.Builder().setContentUrl(it).create() }
}
