package com.zalnenor.android;

/** Options refining one ad request. */
public interface RequestOptions {
    PlacementContext getPlacementContext();

    String getContentURL();

    String getWebContentURL();
}
