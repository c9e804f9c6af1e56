package com.taltator.addapptr.internal.http

/**
 * Values sent with requests to the rules server.
 */
object AdRequestParams {
    private var appId: String = ""

    /**
     * Each call replaces the id; getAppID returns the last value set.
     */
    fun setAppID(id: String) {
        appId = id
    }

    /** alternativeBundleId from the configuration, else the package name. */
    fun getAppID(): String = appId
}
