/*
 * Turns a "siteId:pageId:formatId" key into typed SmartAdServer arguments. It configures the
 * shared SASConfiguration the first time, and it adds keyword targeting and a supply chain string
 * when they are given.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.util.Log
import com.smartadserver.android.library.util.SASConfiguration
import com.taltator.addapptr.internal.SupplyChainData
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation

internal object SmartAdServerHelper {

    /**
     * siteId and formatId are numeric, pageId is never empty, and target and supplyChainObject are
     * null when there is nothing to send.
     */
    data class SmartAdServerArguments(
        val siteId: Long,
        val pageId: String,
        val formatId: Long,
        val target: String?,
        val supplyChainObject: String?
    )

    /**
     * The adId is "siteId:pageId:formatId". Configures the SDK with the site id once; the keyword
     * targeting becomes "key=value;key=value2", the supply chain the serialized schain
     * "1.0,1!domain,accountId,1".
     */
    @Synchronized
    fun initAndPrepareSmartAdServerArguments(
        activity: Activity,
        adId: String,
        targetingInformation: TargetingInformation?,
        supplyChainData: SupplyChainData?
    ): ActionResult<SmartAdServerArguments> {
        val parts = adId.split(":")
        /**
         * getOrNull and toLongOrNull turn a missing or non-numeric part into null instead of an
         * exception. "12:home:34" gives siteId 12 and formatId 34, while "x:home:34" gives a null
         * siteId.
         */
        val siteId = parts.getOrNull(0)?.toLongOrNull()
        val formatId = parts.getOrNull(2)?.toLongOrNull()
        /**
         * All three parts are required, with numeric ends and a non-empty page. A fourth part is
         * ignored.
         */
        if (parts.size < 3 || siteId == null || formatId == null || parts[1].isEmpty()) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(SmartAdServerHelper::class.java, "Wrong arguments for SmartAdServer config! Check your network key configuration."))
            }
            return ActionResult.Error("AdId must be siteId:pageId:formatId")
        }
        val configuration = SASConfiguration.getSharedInstance()
        /**
         * The shared configuration is set up only once, so the site id of the first key sticks and
         * later keys with other site ids do not reconfigure it.
         */
        if (!configuration.isConfigured) {
            configuration.configure(activity.applicationContext, siteId)
        }
        /**
         * Every value of every key becomes one "key=value" entry: {a=[1,2], b=[3]} gives
         * "a=1;a=2;b=3". An empty result becomes null.
         */
        val target = targetingInformation?.keywordTargetingMap?.flatMap { (key, values) ->
            values.map { "$key=$it" }
        }?.takeIf { it.isNotEmpty() }?.joinToString(";")
        /**
         * A domain d and an account id a give "1.0,1!d,a,1".
         */
        val supplyChain = supplyChainData?.let { "1.0,1!${it.domain},${it.accountId},1" }
        return ActionResult.Success(SmartAdServerArguments(siteId, parts[1], formatId, target, supplyChain))
    }
}
