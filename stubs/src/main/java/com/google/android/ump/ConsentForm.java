// Stand-in for Google's User Messaging Platform (consent form SDK): a plain dialog whose answer is stored under the IAB TCF v2 keys the SDKs read (a plain TC string value).
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    static final String TC_STRING = "IABTCF_TCString";
    private static final int PURPOSES = 10;
    private static final int VENDORS = 1000;

    private final Context context;

    ConsentForm(Context context) {
        this.context = context;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onConsentFormDismissed(new FormError(1, "No activity to show the consent form in"));
            return;
        }
        // A plain two-button dialog stands in for the SDK's web form, so no per-purpose or
        // per-vendor choice is offered.
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("This app and its advertising partners use data to show ads. Do you consent?")
                .setCancelable(false)
                .setPositiveButton("Consent", (d, w) -> {
                    store(true);
                    listener.onConsentFormDismissed(null);
                })
                .setNegativeButton("Do not consent", (d, w) -> {
                    store(false);
                    listener.onConsentFormDismissed(null);
                })
                .show();
    }

    @SuppressWarnings("deprecation")
    private void store(boolean consent) {
        char bit = consent ? '1' : '0';
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", repeat(bit, PURPOSES))
                .putString("IABTCF_VendorConsents", repeat(bit, VENDORS))
                .putString(TC_STRING, consent ? "stand-in-consent" : "stand-in-no-consent")
                .apply();
    }

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(c);
        return sb.toString();
    }
}
