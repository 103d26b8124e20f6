// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// NativeAdOptions as sent with the request.
package c.d.b.b.f.a;

public class k5 {
    public k5(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
              int adChoicesPlacement, n2 videoOptions, boolean customMuteThisAdRequested, int mediaAspectRatio) {
    }
}
