/*
 * Tracking event for an app install or update with no placement, tag or tag response; the native
 * event type is always "install", while the event type field tells "install" from "update".
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;

/** The app was installed or updated. */
public final class InstallEvent extends TrackingEvent {
    public enum Type { INSTALL, UPDATE }

    public final Type type;

    public InstallEvent(Type type) {
        super(null, null, null, null, 0, 0);
        this.type = type;
    }

    @Override
    public void fillEvent(Models$NativeEvent.NativeEventBuilder builder) {
        super.fillEvent(builder);
        builder.setEventType(type == Type.INSTALL ? "install" : "update");
    }

    @Override
    public String getNativeEventType() {
        return "install";
    }
}
