// Stand-in for the Bluestack (MNG Ads) native listener.
package com.mngads.listener;

import com.mngads.MNGNativeObject;

public interface MNGNativeListener {
    void nativeObjectDidLoad(MNGNativeObject nativeObject);

    void nativeObjectDidFail(Exception e);
}
