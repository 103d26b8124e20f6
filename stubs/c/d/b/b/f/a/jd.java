// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the mediation adapter creator; there are no adapters here.
package c.d.b.b.f.a;

public class jd {
}
