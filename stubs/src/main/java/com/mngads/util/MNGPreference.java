// Stand-in for the Bluestack (MNG Ads) request preferences: holds the location, keywords and content URL it is given.
package com.mngads.util;

import android.app.Activity;
import android.location.Location;

public class MNGPreference {
    private Location location;
    private String keyword;
    private String contentUrl;

    public void setLocation(Location location, int consentFlag, Activity activity) {
        this.location = location;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Location getLocation() {
        return location;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
