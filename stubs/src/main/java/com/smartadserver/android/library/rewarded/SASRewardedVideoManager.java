// Stand-in for the Smart AdServer SDK rewarded video: loads a blank ad asynchronously, show reports shown, reward, closed.
package com.smartadserver.android.library.rewarded;

import android.content.Context;
import android.view.ViewGroup;
import com.smartadserver.android.library.headerbidding.SASBiddingAdResponse;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.model.SASAdStatus;
import com.smartadserver.android.library.model.SASReward;
import stubs.ads.AdSim;

public class SASRewardedVideoManager {
    private final SASAdPlacement placement;
    private RewardedVideoListener rewardedVideoListener;
    private SASAdStatus adStatus = SASAdStatus.NOT_AVAILABLE;

    public interface RewardedVideoListener {
        void onRewardedVideoAdLoaded(SASRewardedVideoManager manager, SASAdElement element);

        void onRewardedVideoAdFailedToLoad(SASRewardedVideoManager manager, Exception e);

        void onRewardedVideoAdShown(SASRewardedVideoManager manager);

        void onRewardedVideoAdFailedToShow(SASRewardedVideoManager manager, Exception e);

        void onRewardedVideoAdClosed(SASRewardedVideoManager manager);

        void onRewardReceived(SASRewardedVideoManager manager, SASReward reward);

        void onRewardedVideoAdClicked(SASRewardedVideoManager manager);

        void onRewardedVideoEvent(SASRewardedVideoManager manager, int event);

        void onRewardedVideoEndCardDisplayed(SASRewardedVideoManager manager, ViewGroup endCard);
    }

    private static SASAdPlacement lastPlacement;

    public SASRewardedVideoManager(Context context, SASAdPlacement placement) {
        this.placement = placement;
        lastPlacement = placement;
    }

    /** The placement of the last manager made (what the caller asked for). */
    public static SASAdPlacement lastPlacement() {
        return lastPlacement;
    }

    public SASRewardedVideoManager(Context context, SASBiddingAdResponse response) {
        this.placement = response.getAdPlacement();
    }

    public RewardedVideoListener getRewardedVideoListener() {
        return rewardedVideoListener;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public SASAdStatus getAdStatus() {
        return adStatus;
    }

    public void loadRewardedVideo() {
        adStatus = SASAdStatus.LOADING;
        final boolean fill = AdSim.fills(placement.getPageName());
        AdSim.post(() -> {
            RewardedVideoListener l = rewardedVideoListener;
            adStatus = fill ? SASAdStatus.READY : SASAdStatus.NOT_AVAILABLE;
            if (l == null) return;
            // The element is empty here, unlike the Smart AdServer SDK, which passes the loaded
            // ad's data.
            if (fill) l.onRewardedVideoAdLoaded(this, new SASAdElement());
            else l.onRewardedVideoAdFailedToLoad(this, new Exception("No ad"));
        });
    }

    public void showRewardedVideo() {
        final boolean ready = adStatus == SASAdStatus.READY;
        adStatus = ready ? SASAdStatus.SHOWING : adStatus;
        AdSim.post(() -> {
            RewardedVideoListener l = rewardedVideoListener;
            if (l == null) return;
            if (!ready) {
                l.onRewardedVideoAdFailedToShow(this, new Exception("Not ready"));
                return;
            }
            l.onRewardedVideoAdShown(this);
            // Always 1 "coins" here, unlike the Smart AdServer SDK, which passes the reward set
            // for the ad.
            l.onRewardReceived(this, new SASReward("coins", 1));
            adStatus = SASAdStatus.NOT_AVAILABLE;
            l.onRewardedVideoAdClosed(this);
        });
    }

    public void onDestroy() {
        rewardedVideoListener = null;
        adStatus = SASAdStatus.NOT_AVAILABLE;
    }
}
