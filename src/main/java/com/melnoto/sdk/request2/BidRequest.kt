package com.melnoto.sdk.request2

import com.melnoto.sdk.RTBSDKManager
import com.melnoto.sdk.config.AppInfo
import com.melnoto.sdk.device.DeviceInfo
import com.melnoto.sdk.device.GeoHelper
import com.melnoto.sdk.device.PlatformInfo

import java.io.Serializable

/**
 * All device, app, location and consent values are read once, when the object is built. Viewport
 * size, pixel density and session id start null and are set afterwards; toMap sends them only if
 * they were set before it runs.
 */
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
        hardware = PlatformInfo.getHardware()
        this.appBundle = appBundle
        appVersion = AppInfo.getAppVersion()
        osCodename = DeviceInfo.getCodename()
        osSdkVersion = DeviceInfo.getSdkVersion()
        deviceModel = DeviceInfo.getModel()
        deviceBrand = DeviceInfo.getBrand()
        deviceHardware = DeviceInfo.getHardware()
        connectionType = DeviceInfo.getConnectionType()
        platform = PlatformInfo.getPlatform()
        locationSource = LocationSource.GPS
        // Latitude and longitude each run their own GeoHelper lookup. Both are null when
        // geolocation is off, the manager is unset or no permission is held.
        latitude = GeoHelper.getLatitude()
        longitude = GeoHelper.getLongitude()
        appName = AppInfo.getAppName()
        // A null from isPaid leaves paidStatus null, so the parameter is left out rather than sent
        // as free.
        val isPaid = RTBSDKManager.isPaid()
        if (isPaid != null) {
            paidStatus = if (isPaid) {
                PaidStatus.PAID
            } else {
                PaidStatus.FREE
            }
        }
        // Same three-way rule as paid status: unknown stays null and is not sent.
        val isChildDirected = RTBSDKManager.isChildDirected()
        if (isChildDirected != null) {
            coppaStatus = if (isChildDirected) {
                CoppaStatus.SUBJECT_TO_COPPA
            } else {
                CoppaStatus.NOTSUBJECT_TO_COPPA
            }
        }
    }

    /**
     * Visits every RequestParam that has a key. Values wrapped in let are left out when null.
     * Directly assigned ones such as deviceBrand or osCodename put the key in the map with a null
     * value. Params not listed here fall to else and add nothing.
     */
    fun toMap(): HashMap<String, String?> {
        val params = HashMap<String, String?>()
        RequestParam.values().forEach { param ->
            // Parameters without a key are skipped
            val key = param.key ?: return@forEach
            when (param) {
                RequestParam.AD_TYPE -> format?.let { params[key] = it.trValue }
                RequestParam.ENCODING -> params[key] = encoding
                RequestParam.API_TYPE -> params[key] = apiType
                RequestParam.FORMAT_ID -> formatId?.let { params[key] = it.toString() }
                RequestParam.UA -> userAgent?.let { params[key] = it }
                RequestParam.VW -> viewportWidth?.let { params[key] = it.toString() }
                RequestParam.VH -> viewportHeight?.let { params[key] = it.toString() }
                RequestParam.DENSITY -> pixelDensity?.let { params[key] = it.toString() }
                RequestParam.DEVICE_OS_VERSION -> osVersionName?.let {
                    params[key] = it
                }
                RequestParam.API_VERSION -> params[key] = apiVersion.toString()
                RequestParam.HARDWARE -> hardware?.let { params[key] = it }
                RequestParam.APPBUNDLE -> params[key] = appBundle
                RequestParam.NET_CON_TYPE -> params[key] = connectionName?.toString()
                RequestParam.APP_VERSION -> appVersion?.let { params[key] = it }
                RequestParam.DEVICE_CODENAME -> params[key] = osCodename
                RequestParam.DEVICE_MODEL -> deviceModel?.let { params[key] = it }
                RequestParam.DEVICE_BRAND -> params[key] = deviceBrand
                RequestParam.DEVICE_CONSENT -> params[key] =
                    ConsentMapper.mapConsent(connectionType).toString()
                RequestParam.DEVICE_HARDWARE -> params[key] = deviceHardware
                RequestParam.PLATFORM -> params[key] = osSdkVersion
                RequestParam.DEVICE_PLATFORM -> platform?.let { params[key] = it }
                RequestParam.LOCATION_SOURCE -> locationSource?.let { params[key] = it.value.toString() }
                RequestParam.LATITUDE -> latitude?.let { params[key] = it.toString() }
                RequestParam.LONGITUDE -> longitude?.let { params[key] = it.toString() }
                RequestParam.PAID_STATUS -> paidStatus?.let { params[key] = it.value.toString() }
                RequestParam.COPPA_STATUS -> coppaStatus?.let { params[key] = it.value.toString() }
                RequestParam.CALL_SESSION_ID -> sessionId?.let { params[key] = it }
                RequestParam.APP_NAME -> appName?.let { params[key] = it }
                else -> {}
            }
        }
        return params
    }
}
