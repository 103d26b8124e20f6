// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// VideoOptions, with its Builder a_2 (a = start muted).
package c.d.b.b.a;

public class t {
    public t(a_2 builder) {
    }

    public static class a_2 {
        public boolean a = true;
    }
}
