// Stand-in for the Smart AdServer SDK bidding manager: answers asynchronously; it knows no price, so its bid is 0.
package com.smartadserver.android.library.headerbidding;

import android.content.Context;
import com.smartadserver.android.library.model.SASAdPlacement;
import stubs.ads.AdSim;

public class SASBiddingManager {
    private final SASAdPlacement placement;
    private final String currency;
    private final SASBiddingManagerListener listener;

    public interface SASBiddingManagerListener {
        void onBiddingManagerAdLoaded(SASBiddingAdResponse response);

        void onBiddingManagerAdFailedToLoad(Exception e);
    }

    public SASBiddingManager(Context context, SASAdPlacement placement, SASBiddingFormatType format, String currency, SASBiddingManagerListener listener) {
        this.placement = placement;
        this.currency = currency;
        this.listener = listener;
    }

    public void load() {
        final boolean fill = AdSim.fills(placement.getPageName());
        AdSim.post(() -> {
            if (fill) listener.onBiddingManagerAdLoaded(new SASBiddingAdResponse(placement, new SASBiddingAdPrice(0, currency)));
            else listener.onBiddingManagerAdFailedToLoad(new Exception("No bid"));
        });
    }
}
