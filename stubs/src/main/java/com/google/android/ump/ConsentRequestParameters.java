// Stand-in for Google's User Messaging Platform (consent form SDK): request parameters (none used).
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
