// Stand-in for Google's User Messaging Platform (consent form SDK): a plain dialog whose answer is stored as IAB TCF v2 keys.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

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
        String purposes = repeat(bit, PURPOSES);
        String vendors = repeat(bit, VENDORS);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putInt("IABTCF_CmpSdkID", 300)
                .putInt("IABTCF_PolicyVersion", 4)
                .putString("IABTCF_PurposeConsents", purposes)
                .putString("IABTCF_VendorConsents", vendors)
                .putString(TC_STRING, tcString(System.currentTimeMillis(), purposes, vendors))
                .apply();
    }

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(c);
        return sb.toString();
    }

    /** The core segment of a TC string (IAB TCF v2): fixed fields, then the vendor consent bit field. */
    static String tcString(long nowMillis, String purposes, String vendors) {
        Bits bits = new Bits();
        long deciseconds = nowMillis / 100;
        bits.put(2, 6);                // version
        bits.put(deciseconds, 36);     // created
        bits.put(deciseconds, 36);     // last updated
        bits.put(300, 12);             // CMP id
        bits.put(1, 12);               // CMP version
        bits.put(1, 6);                // consent screen
        bits.put('E' - 'A', 6);        // consent language "EN"
        bits.put('N' - 'A', 6);
        bits.put(1, 12);               // vendor list version
        bits.put(4, 6);                // policy version
        bits.put(1, 1);                // service specific
        bits.put(0, 1);                // non-standard texts
        bits.put(0, 12);               // special feature opt-ins
        bits.putBits(purposes, 24);    // purpose consents
        bits.put(0, 24);               // purpose legitimate interests
        bits.put(0, 1);                // purpose one treatment
        bits.put('F' - 'A', 6);        // publisher country "FR"
        bits.put('R' - 'A', 6);
        bits.put(vendors.length(), 16);// max vendor id
        bits.put(0, 1);                // bit field encoding
        bits.putBits(vendors, vendors.length());
        bits.put(0, 16);               // legitimate interest vendors: none
        bits.put(0, 1);
        bits.put(0, 12);               // publisher restrictions: none
        return Base64.encodeToString(bits.toBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static class Bits {
        private final StringBuilder sb = new StringBuilder();

        void put(long value, int length) {
            for (int i = length - 1; i >= 0; i--) sb.append(((value >> i) & 1) == 1 ? '1' : '0');
        }

        void putBits(String flags, int length) {
            for (int i = 0; i < length; i++) sb.append(i < flags.length() && flags.charAt(i) == '1' ? '1' : '0');
        }

        byte[] toBytes() {
            byte[] out = new byte[(sb.length() + 7) / 8];
            for (int i = 0; i < sb.length(); i++) {
                if (sb.charAt(i) == '1') out[i / 8] |= (byte) (0x80 >> (i % 8));
            }
            return out;
        }
    }
}
