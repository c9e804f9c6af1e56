// Stand-in for the Prebid Mobile SDK OpenRTB signal values.
package org.prebid.mobile;

public class Signals {
    public enum PlaybackMethod {
        AutoPlaySoundOn, AutoPlaySoundOff, ClickToPlay
    }

    public enum Protocols {
        VAST_1_0, VAST_2_0, VAST_3_0, VAST_4_0
    }
}
