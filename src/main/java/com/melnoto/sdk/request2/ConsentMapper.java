/*
 * Maps consent flag 1 to 1 and flag 2 to 0; any other flag makes throw null raise a
 * NullPointerException.
 */
package com.melnoto.sdk.request2;

public abstract class ConsentMapper {
    public static int mapConsent(int flag) {
        switch (flag) {
            case 1:
                return 1;
            case 2:
                return 0;
            default:
                throw null;
        }
    }
}
