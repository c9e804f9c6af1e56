// Stand-in for Firebase Performance Monitoring's URL connection instrumentation (no monitoring).
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    /** Returns the connection unchanged. */
    public static Object instrument(Object connection) {
        return connection;
    }
}
