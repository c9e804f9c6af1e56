/*
 * Holds app-wide targeting in private fields that are read through getters. Only the server
 * keyword map has a setter here, and it replaces the whole map, with null clearing it.
 */
package com.taltator.addapptr.internal.module

/**
 * App-wide targeting: keywords the server's rules send, used for every placement that accepts
 * global targeting.
 */
object GlobalTargetingInformation {
    private var keywordTargetingMap: Map<String, List<String>>? = null
    /**
     * Kept apart from keywordTargetingMap, so server keywords and the other keyword map are read
     * separately.
     */
    private var keywordTargetingFromServer: Map<String, List<String>>? = null
    private var contentTargetingUrl: String? = null
    private var multiContentTargetingUrls: List<String>? = null

    fun getKeywordTargetingMap(): Map<String, List<String>>? = keywordTargetingMap

    fun getKeywordTargetingFromServer(): Map<String, List<String>>? = keywordTargetingFromServer

    fun setKeywordTargetingFromServer(keywords: Map<String, List<String>>?) {
        keywordTargetingFromServer = keywords
    }

    fun getContentTargetingUrl(): String? = contentTargetingUrl

    fun getMultiContentTargetingUrls(): List<String>? = multiContentTargetingUrls
}
