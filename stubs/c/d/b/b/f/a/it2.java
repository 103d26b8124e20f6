// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the holder of an AdListener; a(error) answers it, posted on the main looper.
package c.d.b.b.f.a;

import c.d.b.b.a.c_2;
import c.d.b.b.a.m;

public class it2 {
    private final c_2 listener;

    public it2(c_2 listener) {
        this.listener = listener;
    }

    public void a(m error) {
        in.b(() -> listener.c(error));
    }
}
