// Stand-in for the Google Mobile Ads SDK's AdLoader (not served here), for native ads.
package com.google.android.gms.ads;

import android.content.Context;

import c.d.b.b.f.a.pt2;
import c.d.b.b.f.a.y1;

public class AdLoader {
    private final y1 loader;

    public AdLoader(Context context, y1 loader, pt2 converter) {
        this.loader = loader;
    }

    public void loadAd(AdRequest request) {
        loader.a();
    }
}
