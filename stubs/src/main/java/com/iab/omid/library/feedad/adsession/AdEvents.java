// Stand-in for the Open Measurement SDK (partner build) ad events: records what was signalled.
package com.iab.omid.library.feedad.adsession;

import com.iab.omid.library.feedad.adsession.media.VastProperties;

import java.util.ArrayList;
import java.util.List;

public final class AdEvents {
    public final List<String> signalled = new ArrayList<>();

    public void loaded(VastProperties properties) {
        signalled.add("loaded");
    }

    public void impressionOccurred() {
        signalled.add("impression");
    }
}
