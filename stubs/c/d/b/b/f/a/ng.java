// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the holder of an OnNativeAdLoadedListener; no native ad ever loads, so it is never called.
package c.d.b.b.f.a;

import com.google.android.gms.ads.nativead.NativeAd;

public class ng {
    public ng(NativeAd.OnNativeAdLoadedListener listener) {
    }
}
