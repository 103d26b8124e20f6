// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: rewarded.RewardedAdLoadCallback: a(m) onAdFailedToLoad, b(Object) onAdLoaded.
package c.d.b.b.a.g0;

import c.d.b.b.a.m;

public abstract class b_2 {
    public void a(m error) {
    }

    public void b(Object ad) {
    }
}
