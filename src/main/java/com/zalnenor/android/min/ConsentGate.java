package com.zalnenor.android.min;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds actions back until the app's consent tool has stored the user's choice (IAB TCF keys in
 * the default shared preferences), when the SDK was told to wait for consent; otherwise runs them
 * at once.
 */
public final class ConsentGate {
    public static final String KEY_GDPR_APPLIES = "IABTCF_gdprApplies";
    public static final String KEY_TC_STRING = "IABTCF_TCString";

    public final SharedPreferenceProvider preferences;
    public final boolean waitForConsent;
    public final List<Runnable> pending = new ArrayList<>();
    /**
     * Held in a field because SharedPreferences keeps only weak references to listeners; the same
     * instance is also needed to unregister.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> onChanged();

    public ConsentGate(SharedPreferenceProvider preferences, boolean waitForConsent) {
        this.preferences = preferences;
        this.waitForConsent = waitForConsent;
    }

    public static boolean gdprApplies(SharedPreferences prefs) {
        Object value = prefs.getAll().get(KEY_GDPR_APPLIES);
        // The stored type varies, so the value is read untyped and compared as text: 1, "1" and
        // "true" all count as applying.
        return value != null && ("1".equals(value.toString()) || "true".equals(value.toString()));
    }

    /** Ready when not waiting, when GDPR does not apply, or when a consent string is stored. */
    public boolean isReady() {
        if (!waitForConsent) {
            return true;
        }
        SharedPreferences prefs = preferences.getSharedPreferences();
        // Not ready until gdprApplies is stored at all; after that, ready if GDPR does not apply
        // or a TC string exists.
        return prefs.contains(KEY_GDPR_APPLIES) && (!gdprApplies(prefs) || prefs.getString(KEY_TC_STRING, null) != null);
    }

    public void runWhenReady(Runnable action) {
        synchronized (pending) {
            if (!isReady()) {
                // Registers only for the first pending action, so the listener is added once per
                // waiting period.
                if (pending.isEmpty()) {
                    preferences.getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
                }
                pending.add(action);
                return;
            }
        }
        // When ready, the action runs at once on the caller's thread, outside the lock.
        action.run();
    }

    private void onChanged() {
        final List<Runnable> ready;
        synchronized (pending) {
            // Changes to other keys leave everything waiting and the listener registered.
            if (!isReady()) {
                return;
            }
            preferences.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
            // Actions are copied and run outside the lock, so a slow action does not block new
            // calls to runWhenReady.
            ready = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable action : ready) {
            action.run();
        }
    }
}
