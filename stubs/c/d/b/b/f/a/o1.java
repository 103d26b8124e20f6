// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the InitializationStatus given when initialisation is not reached through the settings manager.
package c.d.b.b.f.a;

import com.google.android.gms.ads.initialization.InitializationStatus;

public class o1 implements InitializationStatus {
    public o1(q1 client) {
    }
}
