// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the main-thread Handler holder. b(r) is the stand-in's own way to answer a call later on the main looper.
package c.d.b.b.f.a;

import android.os.Handler;
import android.os.Looper;

public class in {
    public static final Handler a = new Handler(Looper.getMainLooper());

    public static void b(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
