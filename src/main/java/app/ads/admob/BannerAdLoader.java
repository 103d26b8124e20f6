package app.ads.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.network.ping.UserInfo;
import app.util.AppHelper;

import c.d.b.b.a.f_2;
import c.d.b.b.a.g_2;
import c.d.b.b.a.i_2;
import c.d.b.b.a.k;
import c.d.b.b.a.m;

import com.dorrimex.android.R;

import java.util.ArrayList;

public class BannerAdLoader {
    public Activity activity;
    public FrameLayout bannerContainer;
    public i_2 bannerView;

    // Lists created and left unused.
    static {
        new ArrayList<>();
        new ArrayList<>();
    }

    public BannerAdLoader(final Activity activity) {
        // Init is requested only while the shared flag is unset, and the load below goes ahead
        // without waiting for its callback.
        if (!AdSdkState.initialized) {
            AppHelper.initMobileAds(activity, new c.d.b.b.a.z.c_2() {
                @Override
                public void a(c.d.b.b.a.z.b_2 status) {
                    AdSdkState.initialized = true;
                }
            });
        }

        final String BANNER_BASE_ID = "YOUR_BANNER_AD_UNIT_ID";

        // Link loader with view.
        this.activity = activity;
        // The activity layout must contain container_banner, and anything already in it is removed
        // first.
        bannerContainer = activity.findViewById(R.id.container_banner);
        // Remove previous views.
        bannerContainer.removeAllViews();
        // Set up of google banner view.
        bannerView = new i_2(activity);
        bannerView.setAdSize(g_2.a);
        bannerView.setAdUnitId(BANNER_BASE_ID);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Index 0 puts the banner first; the container stays hidden until a successful load
        // callback makes it visible.
        bannerContainer.addView(bannerView, 0, layoutParams);
        // Process the visibility of advertise container view.
        bannerContainer.setVisibility(View.GONE);

        k adView = bannerView;

        // bannerView was assigned just above, so this branch always runs.
        if (adView != null) {
            adView.setAdListener(new c.d.b.b.a.c_2() {
                @Override
                public void b() {
                }

                @Override
                public void c(m m) {
                    // Code to be executed when an ad request fails.
                    Log.e("AdMob-Banner", m.b);
                }

                @Override
                public void f() {
                    // A memberType of 1 keeps the container hidden even when an ad has loaded.
                    if (UserInfo.current.memberType != 1)
                        bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void g() {
                }

                @Override
                public void I() {
                }
            });

            // Initiate a generic request to load it with an ad.
            f_2.a_2 builder = new f_2.a_2();
            f_2 request = new f_2(builder);
            // The request is built from an empty builder, so it carries no extra options.
            bannerView.a(request);
        }
    }

}
