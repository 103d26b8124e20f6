package app.ads.admob;

import c.d.b.b.a.z.b_2;
import c.d.b.b.a.z.c_2;

import com.dorrimex.android.advertising.AbMob.AOpenAd;

public class AppOpenInitListener implements c_2 {
    public AppOpenInitListener(AOpenAd appOpenManager) {
    }

    /**
     * Only sets the shared init flag; the AOpenAd argument is ignored.
     */
    @Override
    public void a(b_2 status) {
        AdSdkState.initialized = true;
    }
}
