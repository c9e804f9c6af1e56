// Stand-in for the Mintegral SDK's internal reward-listener type, which RewardVideoListener extends.
package com.mbridge.msdk.video.bt.module.b;

public interface g {
}
