package app.ads.admob;

import android.util.Log;

import app.common.AppUtils;
import c.d.b.b.a.m;
import c.d.b.b.a.v.a_2;

import com.dorrimex.android.advertising.AbMob.AOpenAd;

public class AppOpenAdLoadCallback extends a_2.a_3 {
    public final AOpenAd appOpenAd;

    public AppOpenAdLoadCallback(AOpenAd appOpenManager) {
        this.appOpenAd = appOpenManager;
    }

    @Override
    public void a(m adError) {
        // Handle the error.
        Log.e("AOpenAd", adError.b);
    }

    /**
     * Stores the ad and stamps loadTime on AOpenAd; the error path only logs and leaves any
     * earlier ad in place.
     */
    @Override
    public void b(Object _appOpenAd) {
        this.appOpenAd.appOpenAd = (a_2) _appOpenAd;
        this.appOpenAd.loadTime = AppUtils.now();
        Log.e("AOpenAd", "loading");
    }

}
