// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// a request built from j1.
package c.d.b.b.f.a;

public class k1 {
    public k1(j1 builder) {
    }
}
