// Stand-in for Google's User Messaging Platform (consent form SDK): consent is required until the local form stored a TC string.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class ConsentInformation {
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final Context context;

    ConsentInformation(Context context) {
        this.context = context;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // The stub ignores the parameters and always succeeds without any network request.
        new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
    }

    @SuppressWarnings("deprecation")
    public int getConsentStatus() {
        String tcString = PreferenceManager.getDefaultSharedPreferences(context).getString(ConsentForm.TC_STRING, null);
        // Never NOT_REQUIRED or UNKNOWN here, unlike the real SDK.
        return tcString == null || tcString.isEmpty() ? ConsentStatus.REQUIRED : ConsentStatus.OBTAINED;
    }

    public boolean isConsentFormAvailable() {
        return true;
    }
}
