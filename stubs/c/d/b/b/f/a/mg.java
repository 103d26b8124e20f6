// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the NativeAd implementation (a: the ad, whose c() is the headline; c_4: the icon, whose b is its Drawable).
// No native ad is ever made here.
package c.d.b.b.f.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.ads.nativead.NativeAd;

public abstract class mg extends NativeAd {
    public Ad a;
    public Icon c_4;

    public interface Ad {
        String c() throws RemoteException;
    }

    public static class Icon {
        public Drawable b;
    }
}
