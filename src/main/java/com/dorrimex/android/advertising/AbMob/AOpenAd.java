package com.dorrimex.android.advertising.AbMob;

import android.content.Context;

import app.ads.admob.AppOpenAdLoadCallback;
import app.ads.admob.AppOpenInitListener;
import app.util.AppHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * The app-open ad: starts the ads SDK, loads the ad once and keeps it with its load time.
 */
public class AOpenAd {
    public AppOpenAd appOpenAd;
    public long loadTime;
    public final Context context;

    public AOpenAd(Context context) {
        this.context = context;
        AppHelper.initMobileAds(context, new AppOpenInitListener(this));
        loadAd();
    }

    public void loadAd() {
        if (appOpenAd == null) {
            AppOpenAd.load(context, "YOUR_APP_OPEN_AD_UNIT_ID", new AdRequest(new AdRequest.Builder()), 1,
                    new AppOpenAdLoadCallback(this));
        }
    }
}
