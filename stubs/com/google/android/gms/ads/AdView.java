// Stand-in for the Google Mobile Ads SDK's AdView (not served here): a banner.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
