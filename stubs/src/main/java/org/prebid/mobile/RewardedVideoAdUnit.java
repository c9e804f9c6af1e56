// Stand-in for the Prebid Mobile SDK rewarded video ad unit.
package org.prebid.mobile;

public class RewardedVideoAdUnit extends VideoBaseAdUnit {
    public RewardedVideoAdUnit(String configId) {
        super(configId);
    }
}
