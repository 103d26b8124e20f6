package app.ui.callback.nodeeval;

import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

import com.dorrimex.android.R;
import com.dorrimex.android.view.NodeEvaluationActivity.NodeEvaluationActivity;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NodeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final NodeEvaluationActivity activity;

    public NodeAdLoadedListener(NodeEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // If the activity is destroyed, finishing or being recreated, destroy() is called on the new ad
        // and nothing is inflated.
        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
            ad.destroy();
            return;
        }
        // The previous nativeAd gets destroy() before it is replaced, so the activity holds one at a
        // time.
        NativeAd oldAd = activity.nativeAd;
        if (oldAd != null) {
            oldAd.destroy();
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
