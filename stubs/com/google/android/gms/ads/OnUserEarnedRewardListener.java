// Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener (not served here). The reward item is
// passed as a plain Object: no ad ever loads here, so none is ever earned.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(Object rewardItem);
}
