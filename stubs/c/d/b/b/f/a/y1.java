// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the loader an AdLoader sends its request to. a() loads: no ad is served, so it answers no-fill.
package c.d.b.b.f.a;

public class y1 {
    private final z1 loader;

    public y1(z1 loader) {
        this.loader = loader;
    }

    public void a() {
        loader.b();
    }
}
