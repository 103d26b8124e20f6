// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the holder of a RewardedAdLoadCallback; a(error) answers it, posted on the main looper.
package c.d.b.b.f.a;

import c.d.b.b.a.g0.b_2;
import c.d.b.b.a.m;

public class hk {
    private final b_2 callback;

    public hk(b_2 callback, ek loader) {
        this.callback = callback;
    }

    public void a(m error) {
        in.b(() -> callback.a(error));
    }
}
