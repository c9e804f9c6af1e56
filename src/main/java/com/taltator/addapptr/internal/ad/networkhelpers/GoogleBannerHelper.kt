package com.taltator.addapptr.internal.ad.networkhelpers

/**
 * Log tag of the banner adapters' shared checks.
 */
internal object GoogleBannerHelper
