/*
 * Passes device volume changes to the ad's web content as an MRAID audioVolumeChange script call,
 * but only while an ad view exists.
 */
package com.zendelia.visx.sdk

import com.zendelia.visx.sdk.util.media.MediaVolumeHelper

//-----------------------------------------
//MediaChangeCallback
//-----------------------------------------
class VisxAdSDKManagerMediaVolumeObserver(private val manager: VisxAdSDKManager) :
    MediaVolumeHelper.MediaChangeCallback {
    override fun onVolumeChange() {
        if (manager.visxAdView != null) {
            manager.context
            // The volume is read again on each change, so the script gets the current level.
            manager.visxAdView?.runJavascript(
                "mraid.audioVolumeChange(" +
                        MediaVolumeHelper.getDeviceVolume(manager.context, manager) + ");"
            )
        }
    }
}
