// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the feature-flag registry. c3 tells whether initialisation goes through the settings manager: true here,
// so q1's settings manager answers the listeners and no fallback is made.
package c.d.b.b.f.a;

import android.content.Context;

public class g3 {
    public static final y2<Boolean> c3 = new y2<>(Boolean.TRUE);

    public static void a(Context context) {
    }
}
