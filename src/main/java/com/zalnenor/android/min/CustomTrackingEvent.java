/*
 * App-defined tracking event carrying a label, a revenue amount and an optional currency. It fills
 * the shared fields through the parent, then sets the type "custom" and its own fields.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;

/** A custom event of the app (label, revenue, currency). */
public final class CustomTrackingEvent extends TrackingEvent {
    public final String label;
    public final long revenue;
    public final String currency;

    public CustomTrackingEvent(String placementId, String requestId, String label, long revenue, String currency) {
        // An app event has none of the parent's remaining values, so those are passed as null and
        // zero.
        super(placementId, requestId, null, null, 0, 0);
        this.label = label;
        this.revenue = revenue;
        this.currency = currency;
    }

    @Override
    public void fillEvent(Models$NativeEvent.NativeEventBuilder builder) {
        super.fillEvent(builder);
        builder.setEventType("custom").setLabel(label).setRevenue(revenue);
        // Currency is set only when it was given.
        if (currency != null) {
            builder.setCurrency(currency);
        }
    }

    @Override
    public String getNativeEventType() {
        return "custom";
    }
}
