/*
 * Captures app, device, consent and location data once, at construction, and flattens it into a
 * string map of request parameters. The init block reads DeviceInfo, AppInfo, GeoHelper and
 * RTBSDKManager a single time, so later changes in those sources do not reach an existing
 * instance. viewportWidth, viewportHeight, pixelDensity and sessionId start null and are only sent
 * if set before toMap is called. toMap walks the RequestParam values and writes each field under
 * that parameter's key.
 */
package com.melnoto.sdk.request2

import com.melnoto.sdk.RTBSDKManager
import com.melnoto.sdk.config.AppInfo
import com.melnoto.sdk.device.DeviceInfo
import com.melnoto.sdk.device.GeoHelper

import java.io.Serializable

class BidRequest(formatId: Int, appBundle: String) : Serializable {

    val format: AdType?
    val encoding: String
    val apiType: String
    val formatId: Int?

    val userAgent: String?

    var viewportWidth: Int? = null
    var viewportHeight: Int? = null
    val appBundle: String
    val osVersionName: String?
    val apiVersion: Int
    val hardware: String?
    val appVersion: String?
    val osCodename: String?
    val osSdkVersion: String?
    val deviceModel: String?
    val deviceBrand: String?
    val deviceHardware: String?
    val connectionName: String? = "WIFI"
    var sessionId: String? = null
    val connectionType: Int
    /**
     * Read at construction; toMap sends ConsentMapper.mapConsent(1) when this is true and
     * mapConsent(2) when it is false.
     */
    val gdprApplies: Boolean = RTBSDKManager.isGDPRApplies
    /**
     * Sent by toMap under the BID_FLOOR parameter's key.
     */
    var pixelDensity: Float? = null
    var paidStatus: PaidStatus? = null
    var coppaStatus: CoppaStatus? = null
    val platform: String?
    val appName: String?
    val locationSource: LocationSource?
    val latitude: Float?
    val longitude: Float?

    init {
        format = AdType.BANNER
        encoding = "json"
        apiType = "api"
        this.formatId = formatId
        userAgent = DeviceInfo.getUserAgent()
        osVersionName = AppInfo.getOsVersionName()
        apiVersion = 1
        hardware = DeviceInfo.getHardware()
        this.appBundle = appBundle
        appVersion = AppInfo.getAppVersion()
        osCodename = DeviceInfo.getCodename()
        osSdkVersion = DeviceInfo.getSdkVersion()
        deviceModel = DeviceInfo.getModel()
        deviceBrand = DeviceInfo.getBrand()
        deviceHardware = DeviceInfo.getHardware()
        connectionType = DeviceInfo.getConnectionType()
        platform = DeviceInfo.getPlatform()
        locationSource = LocationSource.GPS
        // Latitude and longitude come from two separate GeoHelper lookups and are null when
        // location is unavailable, in which case toMap omits the matching key.
        latitude = GeoHelper.getLatitude()
        longitude = GeoHelper.getLongitude()
        appName = AppInfo.appName
        // Copied to a local so the null check and the branch read one value; null leaves
        // paidStatus null, and toMap then omits APP_PAID_STATUS.
        val isPaid = RTBSDKManager.isPaid
        if (isPaid != null) {
            paidStatus = if (isPaid) {
                PaidStatus.PAID
            } else {
                PaidStatus.FREE
            }
        }
        // Same pattern: null leaves coppaStatus unset, true gives SUBJECT_TO_COPPA and false gives
        // NOTSUBJECT_TO_COPPA.
        val isChildDirected = RTBSDKManager.isChildDirected
        if (isChildDirected != null) {
            coppaStatus = if (isChildDirected) {
                CoppaStatus.SUBJECT_TO_COPPA
            } else {
                CoppaStatus.NOTSUBJECT_TO_COPPA
            }
        }
    }

    fun toMap(): HashMap<String, String?> {
        val params = HashMap<String, String?>()
        // Each parameter is visited once; a when runs only its first matching branch, and
        // parameters with no branch fall to the empty else and are left out.
        RequestParam.values().forEach { param ->
            // Parameters without a key are skipped
            val key = param.key ?: return@forEach
            when (param) {
                RequestParam.AD_FORMAT -> format?.let { params[key] = it.code }
                RequestParam.RESPONSE_TYPE -> params[key] = encoding
                RequestParam.METHOD -> params[key] = apiType
                RequestParam.PLACEMENT_ID -> formatId?.let { params[key] = it.toString() }
                RequestParam.USER_AGENT -> userAgent?.let { params[key] = it }
                RequestParam.PLACEMENT_WIDTH -> viewportWidth?.let { params[key] = it.toString() }
                RequestParam.PLACEMENT_HEIGHT -> viewportHeight?.let { params[key] = it.toString() }
                RequestParam.BID_FLOOR -> pixelDensity?.let { params[key] = it.toString() }
                RequestParam.OS_VERSION -> osVersionName?.let {
                    params[key] = it
                }
                RequestParam.TRAFFIC_TYPE -> params[key] = apiVersion.toString()
                RequestParam.HARDWARE_VERSION -> hardware?.let { params[key] = it }
                RequestParam.APP_BUNDLE -> params[key] = appBundle
                // connectionName is always "WIFI", so this key is always present.
                RequestParam.CARRIER -> params[key] = connectionName?.toString()
                RequestParam.APP_VERSION -> appVersion?.let { params[key] = it }
                RequestParam.OS_VERSION -> params[key] = osCodename
                RequestParam.MODEL -> deviceModel?.let { params[key] = it }
                // Assigned directly rather than through ?.let, so the key is added even when the
                // value is null.
                RequestParam.MAKE -> params[key] = deviceBrand
                // Example: gdprApplies false gives mapConsent(2), and its result is stored as a
                // string.
                RequestParam.GDPR_CONSENT -> params[key] =
                    ConsentMapper.mapConsent(if (gdprApplies) 1 else 2).toString()
                RequestParam.HARDWARE_VERSION -> params[key] = deviceHardware
                RequestParam.OS -> params[key] = osSdkVersion
                RequestParam.OS -> platform?.let { params[key] = it }
                RequestParam.GEO_TYPE -> locationSource?.let { params[key] = it.value.toString() }
                // Uses Float toString, so for example 48.85f becomes "48.85".
                RequestParam.LATITUDE -> latitude?.let { params[key] = it.toString() }
                RequestParam.LONGITUDE -> longitude?.let { params[key] = it.toString() }
                RequestParam.APP_PAID_STATUS -> paidStatus?.let { params[key] = it.value.toString() }
                RequestParam.IS_SUBJECT_TO_COPPA -> coppaStatus?.let { params[key] = it.value.toString() }
                RequestParam.SELLER_ID -> sessionId?.let { params[key] = it }
                RequestParam.APP_NAME -> appName?.let { params[key] = it }
                else -> {}
            }
        }
        // A new map is built on each call, so callers may modify it without affecting this
        // request.
        return params
    }
}
