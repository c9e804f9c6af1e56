// Stand-in for the Vungle SDK error.
package com.vungle.ads;

public class VungleError extends Exception {
    public VungleError(String message) {
        super(message);
    }
}
