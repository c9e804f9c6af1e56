/*
 * Wraps one private preferences file for the SDK's strings and longs.
 */
package com.taltator.addapptr.internal.module

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's own preferences file; init() must run before the first read or write.
 */
object SharedPreferencesHelper {
    private const val PREFERENCES_NAME = "aatkit_preferences"
    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        // Opens the file through the application context, whatever kind of context the caller
        // passes.
        preferences = context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Until init() has run, preferences is null, so reads return defaultValue and writes and
     * removals do nothing.
     */
    fun read(key: String, defaultValue: String?): String? = preferences?.getString(key, defaultValue) ?: defaultValue

    fun read(key: String, defaultValue: Long): Long = preferences?.getLong(key, defaultValue) ?: defaultValue

    fun write(key: String, value: String) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    fun write(key: String, value: Long) {
        preferences?.edit()?.putLong(key, value)?.apply()
    }

    fun remove(key: String) {
        preferences?.edit()?.remove(key)?.apply()
    }
}
