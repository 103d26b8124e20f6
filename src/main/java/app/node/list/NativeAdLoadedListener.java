package app.node.list;

import android.widget.FrameLayout;

import com.dorrimex.android.R;
import com.dorrimex.android.view.NodeList.NodeGroupFragment;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdLoadedListener implements c.d.b.b.a.d0.b_2.c_2 {
    public final NodeGroupFragment fragment;

    /**
     * A newly loaded ad is shown only while the activity from i() is alive and not being
     * recreated. Otherwise a() is called on the new ad right away.
     */
    @Override
    public void a(c.d.b.b.a.d0.b_2 unifiedNativeAd) {
        if ((this.fragment.getActivity() != null && !this.fragment.getActivity().isDestroyed()) && !this.fragment.getActivity().isFinishing()) {
            if (!this.fragment.getActivity().isChangingConfigurations()) {
                // a() is called on the previous ad before the field is overwritten, so the
                // fragment holds only one ad at a time.
                c.d.b.b.a.d0.b_2 unifiedNativeAd_ = this.fragment.nativeAd;
                if (unifiedNativeAd_ != null) {
                    unifiedNativeAd_.a();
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
        unifiedNativeAd.a();
    }

    public NativeAdLoadedListener(NodeGroupFragment nodeGroupFragment) {
        this.fragment = nodeGroupFragment;
    }
}
