// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// a feature flag with its value.
package c.d.b.b.f.a;

public class y2<T> {
    public final T a;

    public y2(T value) {
        this.a = value;
    }
}
