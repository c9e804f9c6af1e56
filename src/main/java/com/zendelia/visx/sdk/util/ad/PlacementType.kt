/*
 * The placement kinds of an ad: inline or interstitial.
 */
package com.zendelia.visx.sdk.util.ad

enum class PlacementType { INLINE, INTERSTITIAL }
