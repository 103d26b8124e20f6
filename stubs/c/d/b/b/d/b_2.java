// Stand-in, under the minified name the app uses, for Google Play services' ObjectWrapper (whose constructor the
// served library keeps private): it wraps one object to hand it to the Google Mobile Ads SDK.
package c.d.b.b.d;

public class b_2<T> {
    public final T a;

    public b_2(T object) {
        this.a = object;
    }
}
