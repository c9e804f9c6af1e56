// Stand-in for the Open Measurement SDK (partner build) media events: records what was signalled.
package com.iab.omid.library.feedad.adsession.media;

import java.util.ArrayList;
import java.util.List;

public final class MediaEvents {
    public final List<String> signalled = new ArrayList<>();

    /**
     * The stub only records event names; duration, volume and other arguments are dropped.
     */
    public void start(float duration, float volume) { signalled.add("start"); }
    public void firstQuartile() { signalled.add("firstQuartile"); }
    public void midpoint() { signalled.add("midpoint"); }
    public void thirdQuartile() { signalled.add("thirdQuartile"); }
    public void complete() { signalled.add("complete"); }
    public void skipped() { signalled.add("skipped"); }
    public void pause() { signalled.add("pause"); }
    public void resume() { signalled.add("resume"); }
    public void volumeChange(float volume) { signalled.add("volumeChange"); }
    public void adUserInteraction(InteractionType type) { signalled.add("interaction:" + type); }
}
