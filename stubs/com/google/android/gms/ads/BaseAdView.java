// Stand-in for the Google Mobile Ads SDK's BaseAdView (not served here).
// A plain FrameLayout; a load never fills: the listener gets a no-fill error, posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import c.d.b.b.f.a.in;

public class BaseAdView extends FrameLayout {
    private AdListener listener;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        in.b(() -> {
            if (listener != null) listener.onAdFailedToLoad(LoadAdError.noFill());
        });
    }
}
