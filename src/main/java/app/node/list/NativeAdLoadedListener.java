package app.node.list;

import android.widget.FrameLayout;

import com.dorrimex.android.R;
import com.dorrimex.android.view.NodeList.NodeGroupFragment;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final NodeGroupFragment fragment;

    /**
     * A newly loaded ad is shown only while the activity from i() is alive and not being
     * recreated. Otherwise destroy() is called on the new ad right away.
     */
    @Override
    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
        if ((this.fragment.getActivity() != null && !this.fragment.getActivity().isDestroyed()) && !this.fragment.getActivity().isFinishing()) {
            if (!this.fragment.getActivity().isChangingConfigurations()) {
                // destroy() is called on the previous ad before the field is overwritten, so the
                // fragment holds only one ad at a time.
                NativeAd unifiedNativeAd_ = this.fragment.nativeAd;
                if (unifiedNativeAd_ != null) {
                    unifiedNativeAd_.destroy();
                }
                NodeGroupFragment nodeGroupFragment = this.fragment;
                nodeGroupFragment.nativeAd = unifiedNativeAd;
                FrameLayout frameLayout = nodeGroupFragment.binding.frameLayoutB;
                NativeAdView nativeAdView = (NativeAdView) nodeGroupFragment.getLayoutInflater().inflate(R.layout.fragment_ad_unified, null);
                this.fragment.populateNativeAdView(unifiedNativeAd, nativeAdView);
                frameLayout.removeAllViews();
                frameLayout.addView(nativeAdView);
                return;
            }
        }
        unifiedNativeAd.destroy();
    }

    public NativeAdLoadedListener(NodeGroupFragment nodeGroupFragment) {
        this.fragment = nodeGroupFragment;
    }
}
