// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the client API broker.
package c.d.b.b.f.a;

public class mu2 {
}
