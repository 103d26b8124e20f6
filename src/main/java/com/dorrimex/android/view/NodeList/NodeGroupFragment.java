/*
 * Shows the nodes of one region as a vertical list, with a native ad in a placeholder frame.
 * onCreateView inflates the layout and checks that both required views exist. onViewCreated then
 * fills the list from NodeManager.nodesByRegion, using the "countryName" argument. After that it
 * either shows the ad already held in the static AdMobLoader.loadedAd or starts a new ad load
 * whose callbacks go to NativeAdLoadedListener and AdLoadErrorListener. populateNativeAdView binds
 * one ad's assets into an inflated NativeAdView. onDestroy destroys and clears the shared ad, and
 * the back key handled in onResume navigates to the graph's start destination.
 */
package com.dorrimex.android.view.NodeList;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;

import app.ads.admob.AdMobLoader;
import app.ui.binding.LayoutBindingI;
import app.network.ping.NodeManager;
import app.node.list.AdLoadErrorListener;
import app.node.list.ChildNodeAdapter;
import app.node.list.NativeAdLoadedListener;
import app.node.list.NodeGroupNavClickListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import c.d.b.b.c.k;
import com.google.android.gms.common.internal.Preconditions;
import c.d.b.b.f.a.it2;
import c.d.b.b.f.a.iu2;
import c.d.b.b.f.a.jd;
import c.d.b.b.f.a.k5;
import c.d.b.b.f.a.mg;
import c.d.b.b.f.a.mu2;
import c.d.b.b.f.a.n2;
import c.d.b.b.f.a.ng;
import c.d.b.b.f.a.ou2;
import c.d.b.b.f.a.pt2;
import c.d.b.b.f.a.v1;
import c.d.b.b.f.a.y1;
import c.d.b.b.f.a.z1;

import com.dorrimex.android.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class NodeGroupFragment extends Fragment {
    public static final int DEFAULT_TYPE = 0;
    public View rootView;
    /**
     * Cleared and refilled in each onViewCreated, then passed to ChildNodeAdapter as the list it
     * shows.
     */
    public ArrayList<JSONObject> nodes = new ArrayList<>();
    public NativeAd nativeAd;
    /**
     * Set true in onViewCreated just before the ad branch; a new ad load reads it as the
     * VideoOptions startMuted flag.
     */
    public boolean listLoaded;
    /**
     * Created in onCreateView only once both required views are found; onViewCreated takes
     * frameLayoutB from it as the container that receives the ad view.
     */
    public LayoutBindingI binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getLayoutInflater().inflate(R.layout.fragment_node_group, null, false);
        // id tracks the view being looked up, so the exception names the missing one. With no
        // fl_adplaceholder the message names that view; with the placeholder present but no
        // node_list, id has already moved on to node_list.
        int id = R.id.fl_adplaceholder;
        FrameLayout fl_adPlaceholder = rootView.findViewById(R.id.fl_adplaceholder);
        if (fl_adPlaceholder != null) {
            id = R.id.node_list;
            RecyclerView node_list = rootView.findViewById(R.id.node_list);
            if (node_list != null) {
                // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
                FrameLayout rootView2 = (FrameLayout) rootView;
                this.binding = new LayoutBindingI(rootView2, fl_adPlaceholder, node_list);
                // Stored because onViewCreated finds backtrack, title and node_list through this
                // field rather than through its view parameter.
                this.rootView = rootView2;
                return rootView2;
            }
        }
        String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @Override
    public void onDestroy() {
        // loadedAd is static and shared, so destroying and clearing it here makes the next
        // onViewCreated start its own load. It also makes NodeManagementActivity.onStart construct
        // a new AdMobLoader.
        if (AdMobLoader.loadedAd != null) {
            AdMobLoader.loadedAd.destroy();
            AdMobLoader.loadedAd = null;
            Log.e("------", "销毁");
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A View's OnKeyListener only receives key events while the view has focus, so the root is
        // made focusable in touch mode and takes focus before the listener is set.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of the back key is handled; the matching ACTION_UP and every
                // other key fall through to return false and stay unconsumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {  //表示按返回键 时的操作
                        // When AppHelper.isClickAllowed returns false, the press is left
                        // unconsumed and no navigation happens.
                        if (!AppHelper.isClickAllowed()) {
                            return false;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        // The NavController is looked up from the parent fragment that hosts this
                        // one.
                        NavController navController = NavHostFragment.findNavController(NodeGroupFragment.this.getParentFragment());
                        int startDestId = navController.getGraph().getStartDestination();
                        // setPopUpTo with inclusive true pops the back stack down to and including
                        // the start destination, so navigating there leaves one fresh copy that
                        // receives type 1. NodeManagementHomeFragment reads "type" as its opening
                        // page.
                        NavOptions options = new NavOptions.Builder().setPopUpTo(startDestId, true).setEnterAnim(R.anim.slide_left_in)
                                .setExitAnim(R.anim.slide_right_out).build();
                        navController.navigate(startDestId, bundle, options);

                        //点击返回按钮时需要执行的操作
                        return true;     //已处理
                    }
                }
                return false;//未处理
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 获取传递给片段的参数
        String countryName = getArguments() != null ? getArguments().getString("countryName") : "";
        // 打印国家名称
        Log.e("onViewCreated: ", countryName + "");

        List<JSONObject> list;

        // Clearing first keeps a recreated view from appending the region's nodes a second time.
        nodes.clear();
        // With no arguments countryName is the empty literal, no region lookup happens and the
        // list stays empty, so the title and the list are both blank.
        if (!"".equals(countryName)) {
            // The map value is cast unchecked to a list of JSONObject; its entries are copied one
            // by one into nodes below.
            list = (List<JSONObject>) NodeManager.nodesByRegion.get(countryName);
        } else {
            list = new ArrayList<>();
        }

        for (JSONObject node : list) {
            nodes.add(node);
        }
        rootView.findViewById(R.id.backtrack).setOnClickListener(new NodeGroupNavClickListener(NodeGroupFragment.this));
        ((TextView) rootView.findViewById(R.id.title)).setText(countryName);

        RecyclerView recyclerView = rootView.findViewById(R.id.node_list);
        ArrayList<JSONObject> nodeList = nodes;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL); // 设置布局方向为垂直方向
        recyclerView.setLayoutManager(layoutManager);

        ChildNodeAdapter myAdapter = new ChildNodeAdapter(getActivity(), nodeList, 1);
        recyclerView.setAdapter(myAdapter);

        listLoaded = true;
        // A shared ad that is already loaded is shown at once; otherwise this fragment builds its
        // own loader and hands itself to the loaded and error listeners.
        if (null != AdMobLoader.loadedAd) {
            FrameLayout frameLayout =
                    binding.frameLayoutB;
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.fragment_ad_unified, null);
            populateNativeAdView(AdMobLoader.loadedAd, adView);
            // removeAllViews leaves the placeholder with a single child, the new ad view.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        } else {
            FragmentActivity context = getActivity();
            // Both checks throw before any builder exists: the first, with the given message, when
            // the fragment has no activity; the second when clientApi is null.
            Preconditions.checkNotNull(context, "context cannot be null");
            mu2 clientApi = ou2.a.c;
            jd adapterCreator = new jd();
            Objects.requireNonNull(clientApi);

            // Each registration below sits in its own try block, so a RemoteException from one is
            // caught and the following steps still run.
            c.d.b.b.f.a.q adLoaderBuilder = (c.d.b.b.f.a.q) new iu2(clientApi, context, "ca-app-pub-0000000000000000/0000000000", adapterCreator).d(context, false);

            NativeAdLoadedListener loadedListener = new NativeAdLoadedListener(this);
            try {
                adLoaderBuilder.C2(new ng(loadedListener));
            } catch (RemoteException e) {
                k.k4("Failed to add google native ad listener", e);
            }

            VideoOptions.Builder builder = new VideoOptions.Builder();
            // listLoaded was set true just above, so videos in the loaded ad start muted.
            builder.startMuted = listLoaded;
            VideoOptions build = new VideoOptions(builder);
            try {
                adLoaderBuilder.l3(new k5(4, false, -1, false, 1, new n2(build), false, 0));
            } catch (RemoteException e) {
                k.k4("Failed to specify native ad options", e);
            }

            AdLoadErrorListener listener = new AdLoadErrorListener(this);
            try {
                adLoaderBuilder.u0(new it2(listener));
            } catch (RemoteException e) {
                k.k4("Failed to set AdListener.", e);
            }
            AdLoader adLoader;
            try {
                // If building throws, the catch still constructs an AdLoader, so adLoader is
                // always assigned when loadAd runs.
                adLoader = new AdLoader(context, adLoaderBuilder.c(), pt2.a);
            } catch (RemoteException e) {
                k.V3("Failed to build AdLoader.", e);
                z1 stub = new z1();
                adLoader = new AdLoader(context, new y1(stub), pt2.a);
            }

            // The request comes from a default AdRequest.Builder with nothing added.
            adLoader.loadAd(new AdRequest(new AdRequest.Builder()));
        }
    }

    /**
     * Binds one native ad into adView. Each asset view is registered with the NativeAdView first,
     * then each asset is written or hidden, and last setNativeAd hands the ad over. adView must
     * contain every id looked up here, since the views are used without null checks.
     */
    public final void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        TextView headlineView = (TextView) adView.getHeadlineView();
        // The headline is read through the mg type rather than through NativeAd. A RemoteException
        // leaves headline null, and TextView.setText(null) shows empty text.
        mg nativeAdImpl = (mg) nativeAd;
        Objects.requireNonNull(nativeAdImpl);
        String headline;
        try {
            headline = nativeAdImpl.a.c();
        } catch (RemoteException e) {
            k.V3("", e);
            headline = null;
        }
        headlineView.setText(headline);

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // A missing body, call to action, price, store, rating or advertiser becomes INVISIBLE
            // and keeps its layout space, while a missing icon below becomes GONE and gives its
            // space up.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The icon comes from nativeAdImpl.c_4: when c_4 is null the icon view leaves the layout;
        // otherwise the drawable in c_4.b is shown.
        if (nativeAdImpl.c_4 == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAdImpl.c_4.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            // The rating is applied as a float before the view is shown.
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController videoController = ((v1) nativeAd.getMediaContent()).a();

        // Check whether the ad has a video asset.
        if (videoController.hasVideoContent()) {
            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        } else {
            // Without a video asset only this line is logged and no lifecycle callbacks are set.
            Log.e(NodeGroupFragment.class.getSimpleName(), "Video status: Ad does not contain a video asset.");
        }
    }

}
