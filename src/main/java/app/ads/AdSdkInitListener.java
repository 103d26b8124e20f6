package app.ads;

import app.ads.admob.AdSdkState;
import c.d.b.b.a.z.b_2;
import c.d.b.b.a.z.c_2;

import com.dorrimex.android.GreenChannelApplication;

/**
 * Only sets the shared init flag; the application argument is ignored.
 */
public class AdSdkInitListener implements c_2 {
    public AdSdkInitListener(GreenChannelApplication application) {
    }

    @Override
    public void a(b_2 status) {
        AdSdkState.initialized = true;
    }
}
