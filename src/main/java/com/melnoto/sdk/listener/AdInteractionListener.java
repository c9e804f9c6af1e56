package com.melnoto.sdk.listener;

/**
 * Notified when the ad is clicked.
 */
public interface AdInteractionListener {
    /**
     * Called after the click intent is started, once per main-frame navigation.
     */
    void didClick();
}
