// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: AdLoader (native ads); a() is loadAd(AdRequest).
package c.d.b.b.a;

import android.content.Context;

import c.d.b.b.f.a.pt2;
import c.d.b.b.f.a.y1;

public class e_2 {
    private final y1 loader;

    public e_2(Context context, y1 loader, pt2 converter) {
        this.loader = loader;
    }

    public void a(f_2 request) {
        loader.a();
    }
}
