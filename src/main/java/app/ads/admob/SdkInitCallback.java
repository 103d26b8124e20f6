package app.ads.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public class SdkInitCallback implements NativeAd.OnNativeAdLoadedListener {
    public final AdMobLoader loader;

    public SdkInitCallback(AdMobLoader loader) {
        this.loader = loader;
    }

    /**
     * Keeps one ad in the static slot, calling destroy() on the previous one before replacing it; if the
     * activity is gone or restarting, the new ad gets destroy() and is dropped.
     */
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        if (!((Activity) loader.context).isDestroyed() && !((Activity) loader.context).isFinishing()
                && !((Activity) loader.context).isChangingConfigurations()
        ) {
            Log.e("------", "初始化成功");
            NativeAd previous_ad = AdMobLoader.loadedAd;
            if (previous_ad != null)
                previous_ad.destroy();
            AdMobLoader.loadedAd = nativeAd;
            return;
        }

        nativeAd.destroy();
    }
}
