// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the MobileAds settings client that AppHelper.initMobileAds drives (c_4 lock, e initializing, f initialized,
// b waiting listeners, d settings manager, g request configuration, h fallback status).
// Initialising answers every waiting listener once, posted on the main looper; later callers are answered at once.
package c.d.b.b.f.a;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.ArrayList;
import java.util.List;

public class q1 {
    private static q1 instance;
    public final Object c_4 = new Object();
    public boolean e;
    public boolean f;
    public final List<OnInitializationCompleteListener> b = new ArrayList<>();
    public Manager d;
    public final Object g = new Object();
    public InitializationStatus h;

    public static synchronized q1 a() {
        if (instance == null) instance = new q1();
        return instance;
    }

    /** getInitializationStatus. */
    public InitializationStatus c() {
        return h != null ? h : new o1(this);
    }

    /** Makes the settings manager. */
    public void d(Context context) {
        if (d == null) d = new Manager();
    }

    /** The SDK version string. */
    public String b() {
        return "20.6.0";
    }

    /** The settings manager: B1 sets the init callback, c() initialises, m1 and F2 take nothing here. */
    public static class Manager {
        private p1 callback;

        public void B1(p1 callback) throws RemoteException {
            this.callback = callback;
        }

        public void m1(jd adapterCreator) throws RemoteException {
        }

        public void c() throws RemoteException {
            final p1 cb = callback;
            if (cb != null) in.b(cb::a);
        }

        public void F2(String appId, IObjectWrapper context) throws RemoteException {
        }
    }
}
