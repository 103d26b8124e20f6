// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: AdView (a banner).
package c.d.b.b.a;

import android.content.Context;

public class i_2 extends k {
    public i_2(Context context) {
        super(context);
    }
}
