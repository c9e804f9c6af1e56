// Stand-in for the InMobi SDK ad meta info.
package com.inmobi.ads;

public class AdMetaInfo {
    private final String creativeId;

    public AdMetaInfo(String creativeId) {
        this.creativeId = creativeId;
    }
}
