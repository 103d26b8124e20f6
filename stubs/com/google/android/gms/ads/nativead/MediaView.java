// Stand-in for the Google Mobile Ads SDK's MediaView (not served here): a plain FrameLayout. No ad media is ever shown.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.d.b.b.f.a.v1;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(v1 mediaContent) {
    }
}
