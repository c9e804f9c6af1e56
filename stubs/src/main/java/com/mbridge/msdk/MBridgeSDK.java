// Stand-in for the Mintegral SDK object (com.mbridge.msdk.MBridgeSDK): keeps the settings it is given; no network.
package com.mbridge.msdk;

import android.app.Application;
import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    private Map<String, String> config;
    private boolean doNotTrack;
    private int consentStatus = -1;
    private boolean coppa;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
        this.doNotTrack = doNotTrack;
    }

    public void setConsentStatus(Context context, int status) {
        this.consentStatus = status;
    }

    /**
     * Only the map is stored here and the application is ignored, whereas the Mintegral SDK starts
     * its own initialisation from these values.
     */
    public void init(Map<String, String> config, Application application) {
        this.config = config;
    }

    public void setCoppaStatus(Context context, boolean coppa) {
        this.coppa = coppa;
    }

    public Map<String, String> getConfig() {
        return config;
    }

    public boolean getDoNotTrackStatus() {
        return doNotTrack;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean getCoppaStatus() {
        return coppa;
    }
}
