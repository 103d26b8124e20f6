// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// VideoOptions as sent with the request.
package c.d.b.b.f.a;

import c.d.b.b.a.t;

public class n2 {
    public n2(t videoOptions) {
    }
}
