// Stand-in for the Smart AdServer SDK ad placement.
package com.smartadserver.android.library.model;

public class SASAdPlacement {
    private final long siteId;
    private final String pageId;
    private final long formatId;
    private final String keywordTargeting;
    private final String supplyChainObject;

    public SASAdPlacement(long siteId, String pageId, long formatId, String keywordTargeting, String supplyChainObject) {
        this.siteId = siteId;
        this.pageId = pageId;
        this.formatId = formatId;
        this.keywordTargeting = keywordTargeting;
        this.supplyChainObject = supplyChainObject;
    }

    public long getSiteId() {
        return siteId;
    }

    public String getPageName() {
        return pageId;
    }

    public long getFormatId() {
        return formatId;
    }

    public String getKeywordTargeting() {
        return keywordTargeting;
    }

    public String getSupplyChainObjectString() {
        return supplyChainObject;
    }
}
