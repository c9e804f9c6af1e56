/*
 * Hands out a SharedPreferences instance to code that needs settings storage.
 */
package com.zalnenor.android.min;

import android.content.SharedPreferences;

public interface SharedPreferenceProvider {
    SharedPreferences getSharedPreferences();
}
