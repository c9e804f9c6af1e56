/*
 * Reports screen size, orientation, locale, build strings, identifiers, user agents and a recent
 * location to the DeviceInfoBase contract. Values that do not change while the app runs are
 * produced once through Lazy wrappers on their first get: device format, the http.agent property,
 * the WebView user agent and the Android ID. Screen size, orientation and locale are read fresh on
 * every call. Location goes through a TimedCache with a 5000 ms lifetime, refreshed inside
 * getLocation. The constructor keeps the application context rather than the context it is given.
 */
package com.zalnenor.android.min;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.zalnenor.android.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Collects device-specific information
 *
 */
@SuppressWarnings("WeakerAccess")
public final class DeviceInfo extends DeviceInfoBase {
    public final Context context;
    public final Lazy<DeviceFormat> deviceFormatCache;
    public final Lazy<String> httpAgentCache;
    public final Lazy<String> defaultUserAgentCache;
    public final Lazy<String> androidIdCache;
    public final Mapper<Locale, String> localeFormatter;
    public final TimedCache<Location> locationCache;

    public DeviceInfo(SdkConfig config, Context context, Mapper<Locale, String> localeFormatter) {
        super(config);
        // Keeping the application context means this long-lived object does not hold an Activity
        // alive.
        this.context = context.getApplicationContext();
        this.localeFormatter = localeFormatter;
        deviceFormatCache = new Lazy<>(this::resolveDeviceFormat);
        httpAgentCache = new Lazy<>(this::readHttpAgent);
        defaultUserAgentCache = new Lazy<>(this::readDefaultUserAgent);
        androidIdCache = new Lazy<>(this::readAndroidId);
        // getLocation reads this cache's fields directly instead of calling a cache method, so its
        // ttl, lastUpdate and supplier fields are part of the contract.
        locationCache = new TimedCache<>(this::findLastLocation, 5000);
    }

    @Override
    public int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts physical pixels to density-independent pixels and floors the result: 1080 px at
        // density 2.625 gives 411.43, which is reported as 411.
        return (int) Math.floor(dm.widthPixels / dm.density);
    }

    @Override
    public int getScreenHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Same pixel-to-dp conversion as the width: 1920 px at density 2.625 gives 731.43, which
        // is reported as 731.
        return (int) Math.floor(dm.heightPixels / dm.density);
    }

    @Override
    public String getDevice() {
        return Build.DEVICE;
    }

    @Override
    public String getHttpAgent() {
        return httpAgentCache.get();
    }

    @Override
    public DeviceFormat getDeviceFormat() {
        return deviceFormatCache.get();
    }

    @Override
    public String getLocale() {
        // Reads the default locale on every call, so a locale change at runtime shows up in the
        // next result.
        return localeFormatter.apply(Locale.getDefault());
    }

    @Override
    public DeviceOrientation getOrientation() {
        // Any configuration value other than portrait or landscape, for example undefined, maps to
        // unknown.
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return DeviceOrientation.DeviceOrientationPortrait;
            case Configuration.ORIENTATION_LANDSCAPE:
                return DeviceOrientation.DeviceOrientationLandscape;
            default:
                return DeviceOrientation.DeviceOrientationUnknown;
        }
    }

    @Override
    public String getAndroidId() {
        return androidIdCache.get();
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getUserAgent() {
        return defaultUserAgentCache.get();
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public Location getLocation() {
        TimedCache<Location> cache = this.locationCache;
        Object value;
        // Locking the cache stops two threads from both seeing an expired entry and running the
        // location lookup twice.
        synchronized (cache) {
            long now = System.currentTimeMillis();
            long lastUpdate = cache.lastUpdate;
            // Refreshes when the ttl has passed or nothing has been loaded yet, since lastUpdate
            // is 0. With lastUpdate 1000 and ttl 5000, a call at 6000 reuses the value and a call
            // at 6001 reloads it.
            if (cache.ttl + lastUpdate < now || lastUpdate == 0L) {
                // A null result is cached like any other value, so a missing location is not
                // retried until the ttl runs out.
                cache.value = cache.supplier.get();
                cache.lastUpdate = now;
            }
            value = cache.value;
        }
        return (Location) value;
    }

    public DeviceFormat resolveDeviceFormat() {
        // The tablet flag is a boolean resource, so the answer follows resource configuration
        // rather than screen size.
        return context.getResources().getBoolean(R.bool.feedad_tablet) ? DeviceFormat.DeviceFormatTablet : DeviceFormat.DeviceFormatPhone;
    }

    public String readAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public Location findLastLocation() {
        // Order matters: GPS is listed before the network provider, and the final reduce prefers
        // earlier entries.
        final String[][] providers = {
                {LocationManager.GPS_PROVIDER, Manifest.permission.ACCESS_FINE_LOCATION},
                {LocationManager.NETWORK_PROVIDER, Manifest.permission.ACCESS_COARSE_LOCATION}
        };

        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Providers survive only if their permission is granted and they are enabled. Each
        // survivor yields its last known fix, and fixes that are null or older than 5 minutes
        // (300000 ms) are dropped. With null as the start value, the reducer returns its left
        // argument unless that is null, so the earliest surviving fix wins; if none survives, the
        // result is null.
        return Pipeline.of(Arrays.asList(providers))
                .filter(e -> ContextCompat.checkSelfPermission(context, e[1]) == PackageManager.PERMISSION_GRANTED)
                .map(e -> e[0])
                .filter(locationManager::isProviderEnabled)
                .map(locationManager::getLastKnownLocation)
                .filter(l -> l != null && System.currentTimeMillis() - l.getTime() <= 5 * 60 * 1000)
                .reduce((l, r) -> l == null ? r : l, null);
    }

    public String readHttpAgent() {
        try {
            // Returns null when the property is unset; only a SecurityException is turned into an
            // empty string.
            return System.getProperty("http.agent");
        } catch (SecurityException ex) {
            return "";
        }
    }

    public String readDefaultUserAgent() {
        // Runs once per instance because defaultUserAgentCache wraps it.
        return WebSettings.getDefaultUserAgent(context);
    }
}
