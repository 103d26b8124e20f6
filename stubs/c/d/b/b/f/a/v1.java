// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// MediaContent; a() is getVideoController.
package c.d.b.b.f.a;

import com.google.android.gms.ads.VideoController;

public interface v1 {
    VideoController a();
}
