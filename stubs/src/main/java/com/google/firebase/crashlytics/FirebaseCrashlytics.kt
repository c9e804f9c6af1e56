// Stand-in for Firebase Crashlytics: records exceptions in the log, sends nothing.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun recordException(throwable: Throwable) {
        Log.w("Crashlytics", "recorded exception", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()
        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
