package com.melnoto.sdk

/**
 * The request configuration for [RTBFullscreenAd].
 *
 * @param placementId the placementId of your ad.
 * @param bundleId the bundle ID of your app.
 */
class RTBFullscreenRequestConfiguration(
    placementId: Int,
    bundleId: String
) : RTBAbstractRequestConfiguration(
        placementId,
        bundleId
)
