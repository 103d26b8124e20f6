package com.dorrimex.android.advertising.AbMob;

import android.content.Context;

import app.ads.admob.AppOpenAdLoadCallback;
import app.ads.admob.AppOpenInitListener;
import app.util.AppHelper;

/**
 * The app-open ad: starts the ads SDK, loads the ad once and keeps it with its load time.
 */
public class AOpenAd {
    public c.d.b.b.a.v.a_2 appOpenAd;
    public long loadTime;
    public final Context context;

    public AOpenAd(Context context) {
        this.context = context;
        AppHelper.initMobileAds(context, new AppOpenInitListener(this));
        loadAd();
    }

    public void loadAd() {
        if (appOpenAd == null) {
            c.d.b.b.a.v.a_2.a(context, "YOUR_APP_OPEN_AD_UNIT_ID", new c.d.b.b.a.f_2(new c.d.b.b.a.f_2.a_2()), 1,
                    new AppOpenAdLoadCallback(this));
        }
    }
}
