package com.taltator.addapptr.internal.ad.banners

/**
 * Log tag of the AppLovin MAX adapters' key checks.
 */
internal class AppLovinMaxBanner
