// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the loader behind y1; a is the AdListener to answer (none in the AdLoader's fallback).
package c.d.b.b.f.a;

import com.google.android.gms.ads.LoadAdError;

public class z1 {
    public it2 a;

    public void b() {
        if (a != null) a.a(LoadAdError.noFill());
    }
}
