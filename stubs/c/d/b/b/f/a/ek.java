// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the rewarded-ad loader (RewardedAd.load): a is its service, b the context. No ad is served, so every
// request is answered no-fill, posted on the main looper.
package c.d.b.b.f.a;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;

public class ek {
    public final vj a;
    public final Context b;

    public ek(Context context, String adUnitId) {
        this.b = context;
        this.a = (request, callback) -> callback.a(LoadAdError.noFill());
    }
}
