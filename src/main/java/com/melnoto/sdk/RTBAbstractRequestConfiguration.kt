/*
 * Request settings shared by all ad requests: a required placement and bundle, plus an optional
 * floor and seller.
 */
package com.melnoto.sdk

abstract class RTBAbstractRequestConfiguration(

    val placementId: Int,

    val bundleId: String,
) {
    var bidFloor: Float? = null

    var sellerId: String? = null
}
