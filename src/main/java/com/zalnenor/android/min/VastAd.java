/*
 * Collects what the VAST parser reads from one InLine ad and exposes it as session data: trackers
 * grouped by event, media files, click-throughs and ids. Several of the session-data getters
 * return fixed values.
 */
package com.zalnenor.android.min;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A parsed VAST InLine ad: media files, trackers, click-through, duration and ids. */
public final class VastAd implements AdSessionData {
    public final List<MediaFile> mediaFiles = new ArrayList<>();
    /**
     * The LinkedHashMap keeps events in the order their first URL was added.
     */
    public final Map<VerificationData, List<UrlTarget>> trackers = new LinkedHashMap<>();
    public final List<UniversalAdId> universalAdIds = new ArrayList<>();
    public final List<String> clickThroughs = new ArrayList<>();
    public String adServingId;
    public String adParameters;
    public long duration;

    /**
     * Duplicate URLs are kept, and each lands in its event's list in arrival order.
     */
    public void addTracker(VerificationData event, String url) {
        List<UrlTarget> list = trackers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            trackers.put(event, list);
        }
        list.add(new UrlTarget(url, event));
    }

    public void addClickThrough(Node node) {
        String url = node.getTextContent();
        // Blank text is skipped and the URL is trimmed, so getClickThrough never returns
        // whitespace.
        if (url != null && !url.trim().isEmpty()) {
            clickThroughs.add(url.trim());
        }
    }

    /** The first click-through URL, or null. */
    public String getClickThrough() {
        return clickThroughs.isEmpty() ? null : clickThroughs.get(0);
    }

    @Override public Map<VerificationData, List<UrlTarget>> getVerificationsByState() { return trackers; }
    @Override public List<MediaFile> getVendors() { return mediaFiles; }
    @Override public String getSessionId() { return adServingId; }
    @Override public String getAdSystem() { return null; }
    @Override public long getStartTime() { return -1; }
    /**
     * Fresh empty lists on each call, so anything added to them is lost.
     */
    @Override public Collection<Overlay> getOverlays() { return new ArrayList<>(); }
    @Override public List<AdRequestState> getVerifications() { return new ArrayList<>(); }
    @Override public long getDuration() { return duration; }
    /**
     * The tag URL is the first click-through, or null when none was read.
     */
    @Override public String getTagUrl() { return getClickThrough(); }
}
