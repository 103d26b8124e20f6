// Stand-in for the Google Mobile Ads SDK's AppOpenAd (not served here), with its AppOpenAdLoadCallback (the loaded
// ad is passed as a plain Object). A load never fills: the callback gets a no-fill error, posted on the main looper.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import c.d.b.b.f.a.in;

public abstract class AppOpenAd {
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        in.b(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdFailedToLoad(LoadAdError error) {
        }

        public void onAdLoaded(Object ad) {
        }
    }
}
