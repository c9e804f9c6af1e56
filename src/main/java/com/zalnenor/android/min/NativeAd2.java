package com.zalnenor.android.min;

/** The ad of a request, loaded into the player and shown in whichever ad view is current. */
public final class NativeAd2 implements NativeEventHandler {
    public final Controller controller;
    public final String requestId;

    public NativeAd2(Controller controller, String requestId) {
        this.controller = controller;
        this.requestId = requestId;
    }

    @Override
    public void onNativeEvent(NativeAdEvent event) {
        // Only a "release" event for this request acts. Other names and other requests are
        // ignored.
        if (requestId.equals(event.requestId) && "release".equals(event.name)) {
            controller.release();
        }
    }

    /** Loads the response into the player and moves it between ad views. */
    public static final class Controller {
        public final FeedAdMediaPlayer player;
        /**
         * Holds the view weakly, so a view that is gone can still be collected.
         */
        public final WeakObservableValue<BaseAdView> view;

        public Controller(FeedAdMediaPlayer player, WeakObservableValue<BaseAdView> view) {
            this.player = player;
            this.view = view;
        }

        public void setAdView(AdView2 adView) {
            // The new view replaces the old one before the player is told that the ad is loaded.
            view.holder.setValue(new java.lang.ref.WeakReference<>(adView));
            player.onAdLoaded(adView);
        }

        public void release() {
            player.resetForNextAd();
        }
    }
}
