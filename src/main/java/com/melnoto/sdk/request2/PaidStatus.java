/*
 * App paid status as an integer value: free is 0, paid is 1.
 */
package com.melnoto.sdk.request2;

import java.io.Serializable;

public enum PaidStatus implements Serializable {
    FREE(0), PAID(1);

    public final int value;

    PaidStatus(int value) {
        this.value = value;
    }
}
