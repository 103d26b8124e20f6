package app.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import app.support.DialogCallback;
import app.util.AppHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import c.d.b.b.c.k;
import com.google.android.gms.common.internal.Preconditions;
import c.d.b.b.f.a.ek;
import c.d.b.b.f.a.hk;
import c.d.b.b.f.a.j1;
import c.d.b.b.f.a.k1;
import c.d.b.b.f.a.pt2;
import c.d.b.b.f.a.vj;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The timer and elapsedSeconds belong to each instance; elapsedSeconds is bumped from the timer
 * thread.
 */
public class RewardedVideoAdManager {
    public Context context;
    public RewardedAd rewardedAd;
    public DialogCallback listener;
    public volatile int elapsedSeconds = 0;
    public Timer timer;


    public void loadAd(final boolean startTimer, final boolean showOnLoad) {
        if (!AdSdkState.initialized) {
            AppHelper.initMobileAds(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                    AdSdkState.initialized = true;
                }
            });
        }


        String AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";
        // With showOnLoad set and a timer already running, only the count is reset, so no second
        // timer starts.
        if (startTimer && showOnLoad && timer != null)
            elapsedSeconds = 0;
        else if (startTimer)
            startTimer();
        j1 testRequest = new j1();
        testRequest.d.add("YOUR_TEST_DEVICE_ID");
        k1 adRequest = new k1(testRequest);

        RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("Admob_RewardedVideo", loadAdError.getMessage());
                        rewardedAd = null;
                        // Retries right away while the timer runs and under 2 seconds have passed:
                        // failures at counts 0 and 1 retry, and at 2 the timer is stopped and
                        // cleared. Once another load has cleared it, no retry follows.
                        if (timer != null && elapsedSeconds < 2) {
                            loadAd(false, showOnLoad);
                        } else if (timer != null) {
                            elapsedSeconds = 0;
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }
                    }

                    @Override
                    public void onAdLoaded(Object ad) {
                        rewardedAd = (RewardedAd) ad;
                        Log.e("Admob_RewardedVideo", "onAdLoaded");
                        // Success stops and clears the timer, if another load has not already, so
                        // the next timed load starts a fresh count.
                        elapsedSeconds = 0;
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }
                        timer = null;
                        if (showOnLoad)
                            showAd();
                    }
                };

        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(AD_UNIT_ID, "AdUnitId cannot be null.");
        Preconditions.checkNotNull(loadCallback, "LoadCallback cannot be null.");
        ek adLoader = new ek(context, AD_UNIT_ID);
        try {
            vj service = adLoader.a;
            // When adLoader.a is null, no request goes out and neither callback runs.
            if (service != null) {
                service.I0(pt2.a.a(adLoader.b, adRequest), new hk(loadCallback, adLoader));
            }
        } catch (RemoteException e) {
            k.t4("#007 Could not call remote method.", e);
        }
    }

    /**
     * The constructor starts the timer itself, so the first load passes startTimer as false.
     */
    public RewardedVideoAdManager(Context context, DialogCallback _listener) {
        this.context = context;
        this.listener = _listener;
        startTimer();
        loadAd(false, false);
    }

    public void showAd() {
        // With no loaded ad, the listener gets 2; the same code is sent when showing fails.
        if (rewardedAd == null) {
            listener.onSelected(2);
            Log.e("Admob_RewardedVideo", "The rewarded ad wasn't ready yet.");
            return;
        }

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.e("Admob_RewardedVideo", "onAdDismissedFullScreenContent");
                // After dismissal a new load starts with a fresh timer, but the ad is not shown
                // automatically.
                rewardedAd = null;
                loadAd(true, false);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e("Admob_RewardedVideo", "onAdFailedToShowFullScreenContent");
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                rewardedAd = null;
                listener.onSelected(2);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.e("Admob_RewardedVideo", "onAdShowedFullScreenContent");
            }
        });

        // The context must be an Activity here.
        rewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(Object rewardItem) {
                // The reward earned: the listener adds the VIP time.
                listener.onSelected(1);
            }
        });

    }

    public final void startTimer() {
        elapsedSeconds = 0;
        // Each call stops a timer still running, resets the count and runs the task every 1000 ms
        // from 0 ms, so the count reaches 1 almost at once.
        if (timer != null) timer.cancel();
        timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;
            }
        };

        timer.schedule(task, 0, 1000); // 从0毫秒开始，每隔1000毫秒（1秒）执行一次任务
    }
}
