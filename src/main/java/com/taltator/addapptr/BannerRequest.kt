/*
 * Stores an in-feed banner request's options in nullable fields, each with a plain getter and
 * setter and no checks, so null always means not set. The delegate is fixed at construction and
 * can only be read back.
 */
package com.taltator.addapptr

/**
 * One in-feed banner request: the accepted sizes (null = any), targeting and a delegate that can
 * refuse targeting per network.
 */
class BannerRequest(private val delegate: BannerRequestDelegate?) {
    /**
     * Null accepts any size; an empty set is stored as given.
     */
    private var bannerSizes: Set<BannerSize>? = null
    private var targetingInformation: Map<String, List<String>>? = null
    private var contentTargetingUrl: String? = null
    private var multiContentTargetingUrls: List<String>? = null

    fun getBannerSizes(): Set<BannerSize>? = bannerSizes
    fun setBannerSizes(sizes: Set<BannerSize>?) { bannerSizes = sizes }
    fun getTargetingInformation(): Map<String, List<String>>? = targetingInformation
    fun setTargetingInformation(info: Map<String, List<String>>?) { targetingInformation = info }
    fun getContentTargetingUrl(): String? = contentTargetingUrl
    fun setContentTargetingUrl(url: String?) { contentTargetingUrl = url }
    fun getMultiContentTargetingUrls(): List<String>? = multiContentTargetingUrls
    fun setMultiContentTargetingUrls(urls: List<String>?) { multiContentTargetingUrls = urls }
    fun getDelegate(): BannerRequestDelegate? = delegate

    interface BannerRequestDelegate {
        fun shouldUseTargeting(request: BannerRequest, network: AdNetwork): Boolean
    }
}
