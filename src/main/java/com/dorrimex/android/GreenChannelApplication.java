package com.dorrimex.android;

import android.app.Application;

import com.dorrimex.android.advertising.AbMob.AOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.AdSdkInitListener;
import app.analytics.FirebaseEventLogger;
import app.support.PrefsHelper;
import app.util.AppHelper;

/**
 * The application: sets up once what the app needs (paths and config, startup tasks, analytics,
 * the ads SDK and the app-open ad).
 */
public class GreenChannelApplication extends Application {
    public static FirebaseAnalytics firebaseAnalytics;
    public AOpenAd appOpenAd;

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.initGlobals(this);
        AppHelper.initTaskList();
        AppHelper.applyStartupTasks(this, AppHelper.pendingTasks);
        boolean firstStart = getSharedPreferences("Local_records", MODE_PRIVATE).getBoolean("first_start", true);
        FirebaseEventLogger.init(this, PrefsHelper.getDeviceUid(this, "0"), firstStart);
        AppHelper.initMobileAds(this, new AdSdkInitListener(this));
        appOpenAd = new AOpenAd(this);
    }
}
