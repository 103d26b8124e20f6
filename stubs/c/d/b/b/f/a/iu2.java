// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the call that makes an AdLoader builder (q) for an ad unit; d() makes it.
package c.d.b.b.f.a;

import android.content.Context;

public class iu2 {
    public iu2(mu2 clientApi, Context context, String adUnitId, jd adapterCreator) {
    }

    public q d(Context context, boolean remote) {
        return new q();
    }
}
