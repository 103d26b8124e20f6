// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the holder of a RewardedAdLoadCallback; a(error) answers it, posted on the main looper.
package c.d.b.b.f.a;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class hk {
    private final RewardedAdLoadCallback callback;

    public hk(RewardedAdLoadCallback callback, ek loader) {
        this.callback = callback;
    }

    public void a(LoadAdError error) {
        in.b(() -> callback.onAdFailedToLoad(error));
    }
}
