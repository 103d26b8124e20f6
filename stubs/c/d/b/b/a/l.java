// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: FullScreenContentCallback:
// a() onAdDismissedFullScreenContent, b(a_2) onAdFailedToShowFullScreenContent, c() onAdShowedFullScreenContent.
package c.d.b.b.a;

public abstract class l {
    public void a() {
    }

    public void b(a_2 error) {
    }

    public void c() {
    }
}
