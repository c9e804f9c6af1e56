package com.taltator.addapptr

/**
 * Carries no settings.
 */
class AppNexusOptions

class FeedAdOptions

class AdMobOptions

/** childAccountId: network code of the publisher's child (MCM) account in Google Ad Manager, if any. */
class DFPOptions(var childAccountId: String? = null)
