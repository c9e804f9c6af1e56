// Stand-in for the Kidoz SDK error type.
package com.kidoz.sdk.api.general;

public class KidozError {
    private final String message;

    public KidozError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
