// Stand-in for the Smart AdServer SDK bidding formats.
package com.smartadserver.android.library.headerbidding;

public enum SASBiddingFormatType {
    BANNER, INTERSTITIAL, REWARDED_VIDEO
}
