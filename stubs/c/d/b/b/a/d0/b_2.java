// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: nativead.NativeAd:
// a() destroy, b() getAdvertiser, c() getBody, d() getCallToAction, e() getMediaContent, f() getPrice,
// g() getStarRating, h() getStore; c_2 is OnNativeAdLoadedListener. No native ad is ever made here.
package c.d.b.b.a.d0;

import c.d.b.b.f.a.v1;

public abstract class b_2 {
    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract v1 e();

    public abstract String f();

    public abstract Double g();

    public abstract String h();

    public interface c_2 {
        void a(b_2 ad);
    }
}
