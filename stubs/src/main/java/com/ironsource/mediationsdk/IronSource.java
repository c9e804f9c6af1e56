// Stand-in for the ironSource SDK (demand-only API): loads blank banners and rewarded videos asynchronously; no network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import stubs.ads.AdSim;

public final class IronSource {
    private static String appKey;
    private static ISDemandOnlyRewardedVideoListener rvListener;
    private static final Set<String> readyRewardedVideos = new HashSet<>();
    private static final Map<String, ISDemandOnlyBannerLayout> banners = new HashMap<>();

    public static void initISDemandOnly(Activity activity, String appKey) {
        IronSource.appKey = appKey;
    }

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity, size);
    }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout layout, String instanceId) {
        if (layout == null) return;
        final boolean fill = appKey != null && AdSim.fills(instanceId);
        banners.put(instanceId, layout);
        AdSim.post(() -> {
            if (banners.get(instanceId) != layout || layout.getBannerDemandOnlyListener() == null) return;
            if (fill) {
                ISDemandOnlyBannerLayout.attach(layout, instanceId);
                layout.addView(AdSim.blank(layout.getContext()));
                layout.getBannerDemandOnlyListener().onBannerAdLoaded(instanceId);
                layout.getBannerDemandOnlyListener().onBannerAdShown(instanceId);
            } else {
                layout.getBannerDemandOnlyListener().onBannerAdLoadFailed(instanceId, new IronSourceError(606, "No ads to show"));
            }
        });
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
        ISDemandOnlyBannerLayout layout = banners.remove(instanceId);
        if (layout != null) layout.removeAllViews();
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rvListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        final boolean fill = appKey != null && AdSim.fills(instanceId);
        AdSim.post(() -> {
            if (rvListener == null) return;
            if (fill) {
                readyRewardedVideos.add(instanceId);
                rvListener.onRewardedVideoAdLoadSuccess(instanceId);
            } else {
                rvListener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(509, "No ads to show"));
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyRewardedVideos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        final boolean ready = readyRewardedVideos.remove(instanceId);
        // The stub opens, rewards and closes in one posted run with no playback; the real SDK
        // waits for the video and the user.
        AdSim.post(() -> {
            ISDemandOnlyRewardedVideoListener l = rvListener;
            if (l == null) return;
            if (!ready) {
                l.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(509, "No ads to show"));
                return;
            }
            l.onRewardedVideoAdOpened(instanceId);
            l.onRewardedVideoAdRewarded(instanceId);
            l.onRewardedVideoAdClosed(instanceId);
        });
    }
}
