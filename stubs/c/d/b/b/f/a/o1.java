// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the InitializationStatus given when initialisation is not reached through the settings manager.
package c.d.b.b.f.a;

import c.d.b.b.a.z.b_2;

public class o1 implements b_2 {
    public o1(q1 client) {
    }
}
