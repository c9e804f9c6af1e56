package com.zalnenor.android;

import android.app.Activity;
import android.content.Intent;

import com.zalnenor.android.core.InterstitialActivity;
import com.zalnenor.android.min.AdResponse;

/** A loaded interstitial, ready to be shown full screen. */
public final class InterstitialAdPresenter {
    public final String placementId;
    public final String requestId;
    public final AdResponse response;

    public InterstitialAdPresenter(String placementId, String requestId, AdResponse response) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.response = response;
    }

    /**
     * Shows the ad in its own activity.
     *
     * @param closeWhenComplete whether the activity closes by itself once the ad has played
     */
    public void show(Activity activity, InterstitialAdPlaybackListener listener, boolean closeWhenComplete) {
        // The presentation goes through a static field, not the intent. The activity takes it and
        // clears it in onCreate, so a second show() before that replaces the first.
        InterstitialActivity.pending = new InterstitialActivity.Presentation(this, listener, closeWhenComplete);
        activity.startActivity(new Intent(activity, InterstitialActivity.class));
    }
}
