// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: LoadAdError.
package c.d.b.b.a;

public class m extends a_2 {
    public m(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The only answer an ad request gets here: no ad to show. */
    public static m noFill() {
        return new m(3, "No fill.", "com.google.android.gms.ads");
    }
}
