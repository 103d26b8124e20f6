// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the rewarded-ad service; I0 sends a request with its callback.
package c.d.b.b.f.a;

import android.os.RemoteException;

public interface vj {
    void I0(k1 request, hk callback) throws RemoteException;
}
