// Stand-in for the AppLovin SDK mediation provider names.
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";
}
