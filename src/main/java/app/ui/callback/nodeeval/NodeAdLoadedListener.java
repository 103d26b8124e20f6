package app.ui.callback.nodeeval;

import android.widget.FrameLayout;

import c.d.b.b.a.d0.b_2;

import com.dorrimex.android.R;
import com.dorrimex.android.view.NodeEvaluationActivity.NodeEvaluationActivity;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NodeAdLoadedListener implements b_2.c_2 {
    public final NodeEvaluationActivity activity;

    public NodeAdLoadedListener(NodeEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2 ad) {
        // If the activity is destroyed, finishing or being recreated, a() is called on the new ad
        // and nothing is inflated.
        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
            ad.a();
            return;
        }
        // The previous nativeAd gets a() before it is replaced, so the activity holds one at a
        // time.
        b_2 oldAd = activity.nativeAd;
        if (oldAd != null) {
            oldAd.a();
        }
        activity.nativeAd = ad;
        FrameLayout adPlaceholder = activity.findViewById(R.id.fl_adplaceholder);
        NativeAdView unifiedAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.fragment_ad_unified, null);
        activity.populateNativeAd(ad, unifiedAdView);
        // Clearing first leaves exactly one ad view in the placeholder.
        adPlaceholder.removeAllViews();
        adPlaceholder.addView(unifiedAdView);
    }
}
