// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the AdLoader builder: C2 forNativeAd, l3 withNativeAdOptions, u0 withAdListener, c() build.
package c.d.b.b.f.a;

import android.os.RemoteException;

public class q {
    private it2 adListener;

    public void C2(ng listener) throws RemoteException {
    }

    public void l3(k5 options) throws RemoteException {
    }

    public void u0(it2 adListener) throws RemoteException {
        this.adListener = adListener;
    }

    public y1 c() throws RemoteException {
        z1 loader = new z1();
        loader.a = adListener;
        return new y1(loader);
    }
}
