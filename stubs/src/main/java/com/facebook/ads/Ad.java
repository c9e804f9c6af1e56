// Stand-in for the Meta Audience Network ad.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
