// Stand-in for the Bluestack (MNG Ads) click listener.
package com.mngads.listener;

public interface MNGClickListener {
    void onAdClicked();
}
