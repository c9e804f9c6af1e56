/*
 * Builds a ConsentGate that reads the app's default SharedPreferences through an anonymous
 * provider, passing the waitForConsent flag through unchanged.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ConsentInitializer {
  public static ConsentGate create(Context context, boolean waitForConsent) {
    SharedPreferenceProvider sharedPreferenceProvider = new SharedPreferenceProvider() {

      @Override
      public SharedPreferences getSharedPreferences() {
        // The preferences are looked up on every call instead of being cached.
        return PreferenceManager.getDefaultSharedPreferences(context);
      }
    };
    return new ConsentGate(sharedPreferenceProvider, waitForConsent);
  }
}
