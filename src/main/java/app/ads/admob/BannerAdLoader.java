/*
 * Puts a standard-size banner ad into the activity's banner container and requests an ad as soon
 * as the loader is constructed. If the shared flag shows the ad SDK is not yet initialized,
 * initialization is started without waiting for it. The container stays hidden until an ad loads.
 * It is then shown only for users whose memberType is not 1, and failures are only logged.
 */
package app.ads.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.network.ping.UserInfo;
import app.util.AppHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.dorrimex.android.R;

import java.util.ArrayList;

public class BannerAdLoader {
    public Activity activity;
    public FrameLayout bannerContainer;
    public AdView bannerView;

    // Lists created and left unused.
    static {
        new ArrayList<>();
        new ArrayList<>();
    }

    public BannerAdLoader(final Activity activity) {
        // The load below does not wait for initialization to finish. The flag only stops loaders
        // created after it is set from starting initialization again.
        if (!AdSdkState.initialized) {
            AppHelper.initMobileAds(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                    AdSdkState.initialized = true;
                }
            });
        }

        final String BANNER_BASE_ID = "YOUR_BANNER_AD_UNIT_ID";

        // Link loader with view.
        this.activity = activity;
        // The layout must contain container_banner, or the next call throws a
        // NullPointerException.
        bannerContainer = activity.findViewById(R.id.container_banner);
        // Remove previous views.
        bannerContainer.removeAllViews();
        // Set up of google banner view.
        bannerView = new AdView(activity);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(BANNER_BASE_ID);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Index 0 with MATCH_PARENT in both directions makes the banner fill the container that
        // was just emptied.
        bannerContainer.addView(bannerView, 0, layoutParams);
        // Process the visibility of advertise container view.
        bannerContainer.setVisibility(View.GONE);

        if (bannerView != null) {
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // Code to be executed when an ad request fails.
                    Log.e("AdMob-Banner", error.getMessage());
                }

                @Override
                public void onAdLoaded() {
                    // A memberType of 1 keeps the banner hidden even after a successful load.
                    // UserInfo.current must be non-null when an ad arrives.
                    if (UserInfo.current.memberType != 1)
                        bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }
            });

            // Initiate a generic request to load it with an ad.
            AdRequest.Builder builder = new AdRequest.Builder();
            // A default request with no extras. A failed load leaves the container GONE.
            AdRequest request = new AdRequest(builder);
            bannerView.loadAd(request);
        }
    }

}
