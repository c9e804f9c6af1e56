package com.zalnenor.android.min;

import org.json.JSONException;
import org.json.JSONObject;

/** An event of a VPAID creative (AdUserClose, AdInteraction ...), as the bridge reports it. */
public final class VpaidEvent {
    public final String name;

    public VpaidEvent(JSONObject json) throws JSONException {
        // getString throws JSONException when name is absent, so every event has a name.
        this.name = json.getString("name");
    }
}
