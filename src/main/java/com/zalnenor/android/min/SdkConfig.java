/*
 * Reads the host package's name, version name and version code, asking the package manager anew on
 * each call.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Facts about the host app: bundle id and version. */
public final class SdkConfig {
    public final Context context;

    public SdkConfig(Context context) {
        // Keeps the application context, so an Activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getBundleId() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }
}
