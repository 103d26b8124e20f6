// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: AdError.
// Fields are the error's code, message and domain, read directly by the app.
package c.d.b.b.a;

public class a_2 {
    public final int a;
    public final String b;
    public final String c_4;

    public a_2(int code, String message, String domain) {
        this.a = code;
        this.b = message;
        this.c_4 = domain;
    }
}
