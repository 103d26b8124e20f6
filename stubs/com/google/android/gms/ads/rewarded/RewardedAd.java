// Stand-in for the Google Mobile Ads SDK's RewardedAd (not served here).
// No rewarded ad is ever made here: every load fails (see c.d.b.b.f.a.ek).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
