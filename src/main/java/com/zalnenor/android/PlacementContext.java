package com.zalnenor.android;

/** Where in the app the ad is placed. */
public enum PlacementContext {
    ARTICLE_DETAIL, ARTICLE_LIST, FEED, GALLERY, VIDEO, OTHER
}
