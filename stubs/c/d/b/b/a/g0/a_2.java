// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: rewarded.RewardedAd: a(l) setFullScreenContentCallback, b(Activity, p) show.
// No rewarded ad is ever made here: every load fails (see c.d.b.b.f.a.ek).
package c.d.b.b.a.g0;

import android.app.Activity;

import c.d.b.b.a.l;
import c.d.b.b.a.p;

public abstract class a_2 {
    public abstract void a(l callback);

    public abstract void b(Activity activity, p listener);
}
