// Stand-in for the Bluestack (MNG Ads) banner listener.
package com.mngads.listener;

import android.view.View;
import com.mngads.util.MNGFrame;

public interface MNGBannerListener {
    void bannerDidLoad(View view, int preferredHeightDP);

    void bannerDidFail(Exception e);

    void bannerResize(MNGFrame frame);
}
