// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: OnUserEarnedRewardListener.
// The shrinker removed its method (the app's body was empty), so the app writes "new p() {}".
package c.d.b.b.a;

public interface p {
}
