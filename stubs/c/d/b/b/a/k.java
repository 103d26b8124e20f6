// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: BaseAdView.
// A plain FrameLayout; a load never fills: the listener gets a no-fill error, posted on the main looper.
package c.d.b.b.a;

import android.content.Context;
import android.widget.FrameLayout;

import c.d.b.b.f.a.in;

public class k extends FrameLayout {
    private c_2 listener;

    public k(Context context) {
        super(context);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void setAdSize(g_2 size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** loadAd(AdRequest). */
    public void a(f_2 request) {
        in.b(() -> {
            if (listener != null) listener.c(m.noFill());
        });
    }
}
