// Stand-in for the Google Mobile Ads SDK's NativeAd (not served here), with its OnNativeAdLoadedListener.
// No native ad is ever made here.
package com.google.android.gms.ads.nativead;

import c.d.b.b.f.a.v1;

public abstract class NativeAd {
    public abstract void destroy();

    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract v1 getMediaContent();

    public abstract String getPrice();

    public abstract Double getStarRating();

    public abstract String getStore();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
