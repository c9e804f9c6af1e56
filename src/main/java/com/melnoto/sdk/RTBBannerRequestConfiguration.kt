/*
 * Banner request configuration that adds nothing to the shared request fields.
 */
package com.melnoto.sdk

class RTBBannerRequestConfiguration(
    placementId: Int,
    bundleId: String
) : RTBAbstractRequestConfiguration(placementId, bundleId)
