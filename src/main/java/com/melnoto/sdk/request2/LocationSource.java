/*
 * Location sources with fixed integer values: GPS 1, IP address 2, user-provided 3.
 */
package com.melnoto.sdk.request2;

import java.io.Serializable;

public enum LocationSource implements Serializable {
    GPS(1), IP_ADDRESS(2), USER_PROVIDED(3);

    public final int value;

    LocationSource(int value) {
        this.value = value;
    }
}
