// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the client singletons holder; a.d reads a flag's value.
package c.d.b.b.f.a;

public class b_2 {
    public static final b_2 a = new b_2();
    public final Flags d = new Flags();

    public static class Flags {
        public <T> T a(y2<T> flag) {
            return flag.a;
        }
    }
}
