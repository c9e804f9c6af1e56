// Stand-in for the Smaato SDK rewarded request error.
package com.smaato.sdk.rewarded;

public class RewardedRequestError {
    private final RewardedError rewardedError;
    private final String adSpaceId;

    public RewardedRequestError(RewardedError error, String adSpaceId) {
        this.rewardedError = error;
        this.adSpaceId = adSpaceId;
    }

    public RewardedError getRewardedError() {
        return rewardedError;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }
}
