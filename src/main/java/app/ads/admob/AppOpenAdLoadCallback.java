/*
 * Receives app-open ad load results for an AOpenAd holder. On success it stores the ad and its
 * load time there; on failure it only logs.
 */
package app.ads.admob;

import android.util.Log;

import app.common.AppUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.dorrimex.android.advertising.AbMob.AOpenAd;

public class AppOpenAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AOpenAd appOpenAd;

    public AppOpenAdLoadCallback(AOpenAd appOpenManager) {
        this.appOpenAd = appOpenManager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Handle the error.
        Log.e("AOpenAd", adError.getMessage());
    }

    @Override
    public void onAdLoaded(Object _appOpenAd) {
        // The cast assumes the SDK passes an AppOpenAd. The load time from AppUtils.now() is
        // recorded with it.
        this.appOpenAd.appOpenAd = (AppOpenAd) _appOpenAd;
        this.appOpenAd.loadTime = AppUtils.now();
        Log.e("AOpenAd", "loading");
    }

}
