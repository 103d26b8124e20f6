// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the task that answers one listener with q1's fallback status.
package c.d.b.b.f.a;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class n1 implements Runnable {
    private final q1 client;
    private final OnInitializationCompleteListener listener;

    public n1(q1 client, OnInitializationCompleteListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onInitializationComplete(client.h);
    }
}
