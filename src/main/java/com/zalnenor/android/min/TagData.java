package com.zalnenor.android.min;

/** Tag facts applied to a session's data: the VAST offset of the ad. */
public final class TagData {
    public final String vastTag;

    /**
     * Held as given; nothing here checks it.
     */
    public TagData(String vastTag) {
        this.vastTag = vastTag;
    }
}
