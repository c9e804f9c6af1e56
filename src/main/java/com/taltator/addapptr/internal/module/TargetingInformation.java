/*
 * Immutable holder of one request's targeting: keywords mapped to their values, a single content
 * URL and a list of further content URLs.
 */
package com.taltator.addapptr.internal.module;

import java.util.List;
import java.util.Map;

/**
 * Keyword and content targeting handed to one ad request.
 */
public class TargetingInformation {
    private final Map<String, List<String>> keywordTargetingMap;
    private final String contentTargetingUrl;
    private final List<String> multiContentTargetingUrls;

    /**
     * The references are stored as given, without copies, so later changes the caller makes to the
     * map or list show through the getters; any of them may be null.
     */
    public TargetingInformation(Map<String, List<String>> keywordTargetingMap, String contentTargetingUrl, List<String> multiContentTargetingUrls) {
        this.keywordTargetingMap = keywordTargetingMap;
        this.contentTargetingUrl = contentTargetingUrl;
        this.multiContentTargetingUrls = multiContentTargetingUrls;
    }

    public Map<String, List<String>> getKeywordTargetingMap() {
        return keywordTargetingMap;
    }

    public String getContentTargetingUrl() {
        return contentTargetingUrl;
    }

    public List<String> getMultiContentTargetingUrls() {
        return multiContentTargetingUrls;
    }
}
