/*
 * Contract for the app and device facts that sessions and events carry. DeviceInfoBase implements
 * most of it from the platform and the SdkConfig.
 */
package com.zalnenor.android.min;

import android.location.Location;

/** App and device facts sent with sessions and events. */
public interface Config {
    String getBundleId();
    String getAppVersion();
    String getOsVersion();
    String getDeviceModel();
    String getDeviceBrand();
    String getLocale();
    String getCountry();
    String getTimezone();
    String getCarrier();
    String getLanguage();
    String getRegion();
    /**
     * Only the screen height is part of this contract. DeviceInfoBase adds getScreenWidth as a
     * separate abstract method.
     */
    int getScreenHeight();
    String getNetworkInfo();
    String getNetworkType();
    String getPrivacyFlags();
    String getConnectionType();
    String getDeviceType();
    boolean getPrivacyMode();
    String getDevice();
    Location getLocation();
}
