// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: AdListener.
// b() onAdClosed, c(m) onAdFailedToLoad, f() onAdLoaded, g() onAdOpened, I() onAdClicked.
package c.d.b.b.a;

public abstract class c_2 {
    public void b() {
    }

    public void c(m error) {
    }

    public void f() {
    }

    public void g() {
    }

    public void I() {
    }
}
