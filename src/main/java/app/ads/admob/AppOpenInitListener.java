/*
 * Marks the ad SDK as initialized once it reports completion, as AdSdkInitListener does. The
 * AOpenAd argument is ignored.
 */
package app.ads.admob;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.dorrimex.android.advertising.AbMob.AOpenAd;

public class AppOpenInitListener implements OnInitializationCompleteListener {
    public AppOpenInitListener(AOpenAd appOpenManager) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        AdSdkState.initialized = true;
    }
}
