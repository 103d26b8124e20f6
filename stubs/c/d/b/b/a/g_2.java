// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: AdSize; a is BANNER.
package c.d.b.b.a;

public class g_2 {
    public static final g_2 a = new g_2();
}
