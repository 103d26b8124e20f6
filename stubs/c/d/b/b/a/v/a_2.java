// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: appopen.AppOpenAd; a_3 is AppOpenAdLoadCallback
// (a(m) onAdFailedToLoad, b(Object) onAdLoaded). A load never fills: a_3 gets a no-fill error, posted on the main looper.
package c.d.b.b.a.v;

import android.content.Context;

import c.d.b.b.a.f_2;
import c.d.b.b.a.m;
import c.d.b.b.f.a.in;

public abstract class a_2 {
    /** load(Context, adUnitId, AdRequest, orientation, callback). */
    public static void a(Context context, String adUnitId, f_2 request, int orientation, a_3 callback) {
        in.b(() -> callback.a(m.noFill()));
    }

    public abstract static class a_3 {
        public void a(m error) {
        }

        public void b(Object ad) {
        }
    }
}
