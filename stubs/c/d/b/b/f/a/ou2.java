// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the client singletons; c is the client API broker.
package c.d.b.b.f.a;

public class ou2 {
    public static final ou2 a = new ou2();
    public final mu2 c = new mu2();
}
