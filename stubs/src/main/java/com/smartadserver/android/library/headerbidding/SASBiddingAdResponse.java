// Stand-in for the Smart AdServer SDK bid response.
package com.smartadserver.android.library.headerbidding;

import com.smartadserver.android.library.model.SASAdPlacement;

public class SASBiddingAdResponse {
    private final SASAdPlacement placement;
    private final SASBiddingAdPrice price;

    public SASBiddingAdResponse(SASAdPlacement placement, SASBiddingAdPrice price) {
        this.placement = placement;
        this.price = price;
    }

    public SASAdPlacement getAdPlacement() {
        return placement;
    }

    public SASBiddingAdPrice getBiddingAdPrice() {
        return price;
    }
}
