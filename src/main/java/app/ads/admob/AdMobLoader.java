/*
 * Builds a native ad loader for one ad unit and starts a single load as soon as the loader is
 * constructed. The constructor attaches an SdkInitCallback, which stores each loaded ad in the
 * static loadedAd slot. It also attaches an AdLoadLogger for failures and sets video to start
 * muted before it requests an ad. Each of these steps catches its own RemoteException, so the
 * later steps still run.
 */
package app.ads.admob;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import c.d.b.b.c.k;
import com.google.android.gms.common.internal.Preconditions;
import c.d.b.b.f.a.it2;
import c.d.b.b.f.a.iu2;
import c.d.b.b.f.a.jd;
import c.d.b.b.f.a.k5;
import c.d.b.b.f.a.n2;
import c.d.b.b.f.a.ng;
import c.d.b.b.f.a.ou2;
import c.d.b.b.f.a.pt2;
import c.d.b.b.f.a.q;
import c.d.b.b.f.a.y1;
import c.d.b.b.f.a.z1;

public class AdMobLoader {
    /**
     * Shared by all instances. SdkInitCallback destroys the previous ad before replacing it.
     */
    public static NativeAd loadedAd = null;
    public Context context;

    public AdMobLoader(Context context) {
        this.context = context;
        Log.e("------","开始初始化");

        q adLoaderImpl = null;

        // The context must be non-null here. SdkInitCallback also casts it to Activity when an ad
        // arrives.
        Preconditions.checkNotNull(this.context, "context cannot be null");
        adLoaderImpl = (q) new iu2(ou2.a.c,
                this.context, "YOUR_NATIVE_AD_UNIT_ID",
                new jd()).d(this.context, false);
        SdkInitCallback sdkInitListener = new SdkInitCallback(this);
        try {
            adLoaderImpl.C2(new ng(sdkInitListener));
        } catch (RemoteException e) {
            k.k4("Failed to add google native ad listener", e);
        }
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.startMuted = true;
        VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder);
        try {
            adLoaderImpl.l3(new k5(4, false, -1, false, 1, new n2(videoOptions), false, 0));
        } catch (RemoteException e) {
            k.k4("Failed to specify native ad options", e);
        }
        AdLoadLogger adListener = new AdLoadLogger(this);
        try {
            adLoaderImpl.u0(new it2(adListener));
        } catch (RemoteException e) {
            k.k4("Failed to set AdListener.", e);
        }
        AdLoader adLoader = null;
        try {
            adLoader = new AdLoader(this.context, adLoaderImpl.c(), pt2.a);
        } catch (RemoteException e) {
            k.V3("Failed to build AdLoader.", e);
            // If building fails, a loader is still made from a substitute, so adLoader is never
            // null when loadAd runs below.
            adLoader = new AdLoader(this.context, new y1(new z1()), pt2.a);
        }
        adLoader.loadAd(new AdRequest(new AdRequest.Builder()));
    }

}
