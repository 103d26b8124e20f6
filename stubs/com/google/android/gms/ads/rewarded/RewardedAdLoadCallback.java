// Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback (not served here); the loaded ad is passed as a plain Object.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(Object ad) {
    }
}
