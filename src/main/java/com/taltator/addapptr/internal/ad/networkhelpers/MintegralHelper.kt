/*
 * Initializes the Mintegral SDK from a colon-separated network key and returns the placement and
 * unit ids that ads need. Before the SDK's init, it sets do-not-track from CCPA consent and the
 * consent status from TCF2. After init, it sets the COPPA status. A separate parser reads an
 * app-open flag from extra info.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import android.util.Log
import com.taltator.addapptr.consent.TCF2ConsentReader
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger
import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.MBridgeSDKFactory

internal object MintegralHelper {

    data class MintegralValues(val placementId: String, val unitId: String)

    /**
     * Wraps the initialization process of Mintegral.
     */
    @Synchronized
    fun initAndExtractMintegralValues(application: Application, adId: String): ActionResult<MintegralValues> {
        /*
         * The adId is in format
         *  <extra info>:<appId>:<appKey>:<placementId>:<unitId> or
         *              <appId>:<appKey>:<placementId>:<unitId>
         */

        val ids = adId.split(":".toRegex()).toTypedArray()
        /**
         * With fewer than 4 parts, the SDK is left untouched.
         */
        if (ids.size < 4) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        PubNativeHelper::class.java,
                        "Not enough arguments for Mintegral config! Check your network key configuration."
                    )
                )
            }
            return ActionResult.Error("AdId does not have two required parts")
        }

        val appId: String
        val appKey: String
        val placementId: String
        val unitId: String

        /**
         * If there are exactly 4 parts, they are read from the start. If there are more, the first
         * part is skipped. For example, "x:a:k:p:u" gives appId "a", appKey "k", placementId "p"
         * and unitId "u". Parts after the fifth are ignored.
         */
        if (ids.size == 4) {
            appId = ids[0]
            appKey = ids[1]
            placementId = ids[2]
            unitId = ids[3]
        } else {
            appId = ids[1]
            appKey = ids[2]
            placementId = ids[3]
            unitId = ids[4]
        }

        /**
         * getMBConfigurationMap builds the config map from appId and appKey, and init consumes it
         * below.
         */
        val sdk = MBridgeSDKFactory.getMBridgeSDK() as MBridgeSDK
        val map = sdk.getMBConfigurationMap(appId, appKey)

        // Do-not-track follows the CCPA consent, if there is one.
        ConsentHelper.getHasCCPAConsent()?.let {
            // If there is no CCPA answer (null), the do-not-track status is left unchanged.
            sdk.setDoNotTrackStatus(!it)
        }

        // Consent status follows the TCF2 consent for the Mintegral vendor.
        if (TCF2ConsentReader(application).consentForVendor(867)) {
            // The status is 1 when the vendor has consent and 0 otherwise, with no third state.
            sdk.setConsentStatus(application, 1);
        } else {
            sdk.setConsentStatus(application, 0);
        }

        sdk.init(map, application)
        sdk.setCoppaStatus(application, ChildNetworkStopList.isChildDirected)

        return ActionResult.Success(MintegralValues(placementId, unitId))
    }

    /**
     * Reads extra info of the form "k1=v1|k2=v2". It returns true only when isAppOpen is exactly
     * "1". For example, "isAppOpen=1|x=y" gives true.
     */
    fun isAppOpen(extraInfo: String?): Boolean {
        if (extraInfo == null) {
            return false
        }

        val keyValues = try {
            // An item without '=' makes it[1] throw, and the catch turns that into false. In
            // "a=b=c", only "b" is kept as the value.
            extraInfo.split("|").associate { item -> item.split("=").let { it[0] to it[1] } }
        } catch (e: Exception) {
            return false
        }

        return keyValues["isAppOpen"] == "1"
    }

}
