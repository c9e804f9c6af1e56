/*
 * Gives the ad loaders the device info, session supplier, event queue and header builder of the
 * SDK state, captured at the moment the locator is built. Each get() builds a new locator, and
 * building one calls events(), which creates the event queue on first use.
 */
package com.zalnenor.android.core;

import com.zalnenor.android.min.AdRequestQueue;
import com.zalnenor.android.min.DeviceInfo;
import com.zalnenor.android.min.Header;
import com.zalnenor.android.min.Session;
import com.zalnenor.android.min.SessionSupplier;

import java.util.HashMap;
import java.util.Map;

/** The shared services the ad loaders use, read from the SDK state. */
public final class ServiceLocator {
    /** The macros and custom parameters sent with a placement's tag request. */
    public static final class HeaderStore {
        public Map<String, String> getHeaders(String placementId) {
            SdkState state = SdkState.getInstance();
            // Copies the custom parameters into a new map, then each macro overwrites any
            // parameter of the same name. A null macro value becomes the string "null".
            Map<String, String> headers = new HashMap<>(state.parameterCache.getParameters());
            for (Header header : state.macros()) {
                headers.put(header.getName(), String.valueOf(header.getValue()));
            }
            return headers;
        }
    }

    public final DeviceInfo deviceInfo;
    public final SessionSupplier<Session> sessionProvider;
    public final HeaderStore headerStore = new HeaderStore();
    public final AdRequestQueue eventSender;

    private ServiceLocator(SdkState state) {
        deviceInfo = state.eventReporter;
        sessionProvider = state.networkClient;
        eventSender = state.events();
    }

    public static ServiceLocator get() {
        return new ServiceLocator(SdkState.getInstance());
    }
}
