// Stand-in for the Criteo SDK (version only).
package com.criteo.publisher;

public final class Criteo {
    public static String getVersion() {
        return "6.0.0";
    }
}
