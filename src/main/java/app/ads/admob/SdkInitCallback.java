package app.ads.admob;

import android.app.Activity;
import android.util.Log;

import c.d.b.b.a.d0.b_2;

public class SdkInitCallback implements b_2.c_2 {
    public final AdMobLoader loader;

    public SdkInitCallback(AdMobLoader loader) {
        this.loader = loader;
    }

    /**
     * Keeps one ad in the static slot, calling a() on the previous one before replacing it; if the
     * activity is gone or restarting, the new ad gets a() and is dropped.
     */
    @Override
    public void a(b_2 nativeAd) {
        if (!((Activity) loader.context).isDestroyed() && !((Activity) loader.context).isFinishing()
                && !((Activity) loader.context).isChangingConfigurations()
        ) {
            Log.e("------", "初始化成功");
            b_2 previous_ad = AdMobLoader.loadedAd;
            if (previous_ad != null)
                previous_ad.a();
            AdMobLoader.loadedAd = nativeAd;
            return;
        }

        nativeAd.a();
    }
}
