// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the converter of a request into what is sent; here the request goes as it is.
package c.d.b.b.f.a;

import android.content.Context;

public class pt2 {
    public static final pt2 a = new pt2();

    public k1 a(Context context, k1 request) {
        return request;
    }
}
