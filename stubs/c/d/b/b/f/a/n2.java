// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// VideoOptions as sent with the request.
package c.d.b.b.f.a;

import com.google.android.gms.ads.VideoOptions;

public class n2 {
    public n2(VideoOptions videoOptions) {
    }
}
