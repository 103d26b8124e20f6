// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// a singleton set up at initialisation; nothing to set up here.
package c.d.b.b.f.a;

import android.content.Context;

public class fd {
    public static fd a;

    public void a(Context context, String appId) {
    }
}
