// Stand-in for the Huawei Ads SDK reward.
package com.huawei.hms.ads.reward;

public interface Reward {
    String getName();

    int getAmount();
}
