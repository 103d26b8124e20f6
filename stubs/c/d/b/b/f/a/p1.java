// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the initialisation callback of q1. a() ends initialising and answers each waiting listener once.
package c.d.b.b.f.a;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class p1 {
    private final q1 client;

    public p1(q1 client) {
        this.client = client;
    }

    public void a() {
        List<OnInitializationCompleteListener> waiting;
        synchronized (client.c_4) {
            client.e = false;
            client.f = true;
            waiting = new ArrayList<>(client.b);
            client.b.clear();
        }
        for (OnInitializationCompleteListener listener : waiting) listener.onInitializationComplete(client.c());
    }
}
