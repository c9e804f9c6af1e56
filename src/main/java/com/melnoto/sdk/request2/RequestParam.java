/*
 * Each constant pairs a request parameter with the short string key it goes out under, such as ua
 * for the user agent or ifa for the ad ID.
 */
package com.melnoto.sdk.request2;

import java.io.Serializable;

/**
 * Request parameters, each mapped to its query key (null where none is sent).
 */
public enum RequestParam implements Serializable {
    AD_FORMAT("c"),
    RESPONSE_TYPE("res"),
    METHOD("m"),
    PLACEMENT_ID("placementId"),
    USER_AGENT("ua"),
    PLACEMENT_WIDTH("w"),
    PLACEMENT_HEIGHT("h"),
    /**
     * Ten constants carry a null key, so any code reading key must handle null.
     */
    BID_FLOOR(null),

    GDPR_CONSENT("gdpr_consent"),
    IP_ADDRESS("ip"),

    TRAFFIC_TYPE("app"),
    APP_NAME("name"),
    APP_BUNDLE("bundle"),
    AD_ID("ifa"),

    OS(null),
    MODEL(null),
    MAKE(null),
    IS_AD_TRACKING_LIMITED("lmt"),
    HARDWARE_VERSION("hwv"),
    OS_VERSION("osv"),
    MAC_ADDRESS("macsha1"),
    CARRIER(null),
    APP_PAID_STATUS("paid"),
    APP_VERSION("ver"),

    COUNTRY(null),
    CITY(null),
    GEO_TYPE(null),
    LATITUDE(null),
    LONGITUDE(null),
    DEVICE_WIDTH("dw"),
    DEVICE_HEIGHT("dh"),

    IS_SUBJECT_TO_COPPA("coppa"),
    SELLER_ID("extsellerid"),
    CCPA("ccpa");

    /**
     * Fixed per constant at declaration and never reassigned.
     */
    public final String key;

    RequestParam(String key) {
        this.key = key;
    }
}
