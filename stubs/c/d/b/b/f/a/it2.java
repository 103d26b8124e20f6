// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the holder of an AdListener; a(error) answers it, posted on the main looper.
package c.d.b.b.f.a;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class it2 {
    private final AdListener listener;

    public it2(AdListener listener) {
        this.listener = listener;
    }

    public void a(LoadAdError error) {
        in.b(() -> listener.onAdFailedToLoad(error));
    }
}
