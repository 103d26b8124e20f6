// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the holder of an OnNativeAdLoadedListener; no native ad ever loads, so it is never called.
package c.d.b.b.f.a;

public class ng {
    public ng(c.d.b.b.a.d0.b_2.c_2 listener) {
    }
}
