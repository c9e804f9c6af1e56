/*
 * Implements the shared part of Config on Android. App facts come from the SdkConfig, and brand,
 * locale and time zone come from Build and the JVM defaults. Carrier and connection facts come
 * from system services reached through the SdkConfig's context. Privacy state comes from the IAB
 * TCF keys in the default shared preferences. Subclasses supply screen size, form factor,
 * orientation, ids, user agents, model, location and the remaining Config methods.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

/** Device facts; the app facts come from the SdkConfig. */
public abstract class DeviceInfoBase implements Config {
    public final SdkConfig sdkConfig;

    public DeviceInfoBase(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public abstract int getScreenWidth();
    public abstract String getHttpAgent();
    public abstract DeviceFormat getDeviceFormat();
    public abstract DeviceOrientation getOrientation();
    public abstract String getAndroidId();
    public abstract String getUserAgent();
    public abstract String getModel();

    @Override
    public String getBundleId() {
        return sdkConfig.getBundleId();
    }

    @Override
    public String getAppVersion() {
        return sdkConfig.getAppVersion();
    }

    @Override
    public String getDeviceModel() {
        // This delegates to the abstract getModel, so the subclass decides what value is reported
        // as the model.
        return getModel();
    }

    @Override
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getRegion() {
        // Region and country both return the default locale's country code, for example "US" for
        // en_US. They are always equal.
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public String getCarrier() {
        // Returns null when the telephony service is unavailable; otherwise it returns the network
        // operator's display name.
        TelephonyManager tm = (TelephonyManager) sdkConfig.context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getNetworkOperatorName();
    }

    @Override
    public String getNetworkInfo() {
        TelephonyManager tm = (TelephonyManager) sdkConfig.context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the numeric operator code (MCC plus MNC) of the registered network, or null
        // without a telephony service.
        return tm == null ? null : tm.getNetworkOperator();
    }

    @Override
    public String getNetworkType() {
        // Reports the same string as getConnectionType.
        return getConnectionType();
    }

    /** "wifi", "cellular", "ethernet" or "unknown" (also when the state may not be read). */
    @Override
    public String getConnectionType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) sdkConfig.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            // A missing connectivity service, or no capabilities for the active network, yields
            // "unknown".
            if (caps == null) {
                return "unknown";
            }
            // Transports are checked in the order wifi, cellular, ethernet. A network with several
            // transports reports the first one that matches.
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return "wifi";
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return "cellular";
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return "ethernet";
            }
            return "unknown";
        } catch (SecurityException e) {
            return "unknown";
        }
    }

    @Override
    public String getDeviceType() {
        // Any format other than tablet, including a null result, reports "phone".
        return getDeviceFormat() == DeviceFormat.DeviceFormatTablet ? "tablet" : "phone";
    }

    /** The IAB TCF consent string the app's consent tool stored, if any. */
    @Override
    @SuppressWarnings("deprecation")
    public String getPrivacyFlags() {
        return PreferenceManager.getDefaultSharedPreferences(sdkConfig.context).getString(ConsentGate.KEY_TC_STRING, null);
    }

    /** Limited mode while GDPR applies and no consent string is stored. */
    @Override
    @SuppressWarnings("deprecation")
    public boolean getPrivacyMode() {
        // True only when gdprApplies reads "1" or "true" and no TC string is stored. It reads the
        // same keys ConsentGate checks, but always from the default preferences.
        return ConsentGate.gdprApplies(PreferenceManager.getDefaultSharedPreferences(sdkConfig.context)) && getPrivacyFlags() == null;
    }

    @Override
    public abstract Location getLocation();
}
