/*
 * Keeps in shared preferences the app version for which an install or update event was recorded,
 * through the application context so no activity is held; get returns 0 when nothing was stored.
 */
package com.zalnenor.android.min;

import android.content.Context;

/** The app version for which an install or update event was sent. */
public final class InstallVersionStore implements InstallTracker.VersionCallback {
    public final Context context;

    public InstallVersionStore(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void accept(Integer version) {
        context.getSharedPreferences("com.zalnenor.android.pref.install", 0).edit().putInt("version", version).apply();
    }

    @Override
    public Integer get() {
        return context.getSharedPreferences("com.zalnenor.android.pref.install", 0).getInt("version", 0);
    }
}
