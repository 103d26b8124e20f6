/*
 * Sets the shared AdSdkState flag once the ad SDK reports that initialization is complete. The
 * application passed in is not kept.
 */
package app.ads;

import app.ads.admob.AdSdkState;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.dorrimex.android.GreenChannelApplication;

public class AdSdkInitListener implements OnInitializationCompleteListener {
    public AdSdkInitListener(GreenChannelApplication application) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // The status is not inspected, so any completion sets the flag.
        AdSdkState.initialized = true;
    }
}
