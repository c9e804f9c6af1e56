/*
 * Holds the data of one ad session behind the AdSessionData interface, where several getters
 * return fields with different names, e.g. getSessionId returns clickThroughUrl and getVendors
 * returns impressionTrackers. The Builder copies every value from any AdSessionData and lets
 * single values be replaced.
 */
package com.zalnenor.android.min;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class MediaData implements AdSessionData {
    /**
     * Tracking URLs per VerificationData; FeedAdMediaPlayer reads the error entry to collect VAST
     * error URLs.
     */
    public final Map<VerificationData, List<UrlTarget>> eventsByType;
    public final List<MediaFile> impressionTrackers;
    public final List<AdRequestState> companions;
    public final String tagId;
    /**
     * durationMs comes back through getDuration and skipOffsetMs through getStartTime.
     */
    public final long durationMs, skipOffsetMs;
    /**
     * The only non-final field, so its value can change after construction; read through
     * getSessionId.
     */
    public String clickThroughUrl;
    public final Collection<Overlay> viewableTrackers;
    public final String endCardUrl;


    @Override
    public final Map<VerificationData, List<UrlTarget>> getVerificationsByState() {
        return eventsByType;
    }

    /**
     * Returns the impressionTrackers list, not a separate vendor list.
     */
    @Override
    public final List<MediaFile> getVendors() {
        return impressionTrackers;
    }

    @Override
    public final List<AdRequestState> getVerifications() {
        return companions;
    }

    @Override
    public final String getAdSystem() {
        return tagId;
    }

    @Override
    public final long getDuration() {
        return durationMs;
    }

    @Override
    public final long getStartTime() {
        return skipOffsetMs;
    }

    /**
     * Returns clickThroughUrl as the session id.
     */
    @Override
    public final String getSessionId() {
        return clickThroughUrl;
    }

    @Override
    public final Collection<Overlay> getOverlays() {
        return viewableTrackers;
    }

    /**
     * Returns endCardUrl as the tag URL.
     */
    @Override
    public final String getTagUrl() {
        return endCardUrl;
    }


    /**
     * Stores every reference as given, without copying the map or the lists.
     */
    public MediaData(Map<VerificationData, List<UrlTarget>> eventsByType,
                     List<MediaFile> impressionTrackers,
                     List<AdRequestState> companions,
                     String tagId, long durationMs,
                     long skipOffsetMs,
                     String clickThroughUrl,
                     Collection<Overlay> viewableTrackers, String endCardUrl
    ) {
        this.eventsByType = eventsByType;
        this.impressionTrackers = impressionTrackers;
        this.companions = companions;
        this.tagId = tagId;
        this.durationMs = durationMs;
        this.skipOffsetMs = skipOffsetMs;
        this.clickThroughUrl = clickThroughUrl;
        this.viewableTrackers = viewableTrackers;
        this.endCardUrl = endCardUrl;
    }

    public static final class Builder {
        public Map<VerificationData, List<UrlTarget>> events;
        public List<MediaFile> impressionTrackers;
        public List<AdRequestState> companions;
        public String tagId;
        public long durationMs;
        public long skipOffsetMs;
        public String clickThroughUrl;
        public Collection<Overlay> viewableTrackers;
        public String endCardUrl;

        /**
         * Copies through the interface getters, so events come from getVerificationsByState,
         * companions from getVerifications, tagId from getAdSystem, skipOffsetMs from
         * getStartTime, clickThroughUrl from getSessionId and endCardUrl from getTagUrl; the
         * collections are shared with the parent.
         */
        public Builder(final AdSessionData parent) {
            setEvents(parent.getVerificationsByState());
            setImpressionTrackers(parent.getVendors());
            setCompanions(parent.getVerifications());
            setTagId(parent.getAdSystem());
            setDurationMs(parent.getDuration());
            setSkipOffsetMs(parent.getStartTime());
            setClickThroughUrl(parent.getSessionId());
            setOverlayTrackers(parent.getOverlays());
            setEndCardUrl(parent.getTagUrl());
        }

        /**
         * Each setter replaces one value, keeping the rest copied from the parent.
         */
        public final void setEvents(final Map<VerificationData, List<UrlTarget>> events) {
            this.events = events;
        }

        public final void setImpressionTrackers(final List<MediaFile> impressionTrackers) {
            this.impressionTrackers = impressionTrackers;
        }

        public final void setTagId(final String tagId) {
            this.tagId = tagId;
        }

        public final void setCompanions(final List<AdRequestState> companions) {
            this.companions = companions;
        }

        public final void setSkipOffsetMs(final long skipOffsetMs) {
            this.skipOffsetMs = skipOffsetMs;
        }

        public final void setDurationMs(final long durationMs) {
            this.durationMs = durationMs;
        }

        public final void setClickThroughUrl(final String clickThroughUrl) {
            this.clickThroughUrl = clickThroughUrl;
        }

        public final void setOverlayTrackers(final Collection<Overlay> viewableTrackers) {
            this.viewableTrackers = viewableTrackers;
        }

        public final void setEndCardUrl(final String endCardUrl) {
            this.endCardUrl = endCardUrl;
        }

    }
}
