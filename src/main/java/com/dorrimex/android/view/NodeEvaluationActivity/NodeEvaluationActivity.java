/*
 * Builds a screen for one entry of NodeManager.nodes, chosen by the "tag" intent extra, showing
 * its image, country, description and a weight-based status icon, along with the current user's
 * remaining time and a native ad. onCreate inflates the layout, checks each required child view
 * and wraps them in a LayoutBindingC before any other step, because the ad, time and node code all
 * read through that binding. The ad comes from the static AdMobLoader.loadedAd when one is cached;
 * otherwise a new load is started. onDestroy destroys and clears the cached ad. onClick routes
 * taps to the rewarded-ad flow for adding time, to closing the screen, or to the node list.
 */
package com.dorrimex.android.view.NodeEvaluationActivity;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.util.AppHelper;

import app.ads.admob.RewardedVideoAdManager;
import app.network.ping.UserInfo;
import app.network.ping.NodeManager;
import app.ads.admob.AdMobLoader;
import app.analytics.FirebaseEventLogger;
import app.ui.binding.LayoutBindingC;
import app.base.BaseActivity;
import app.ui.callback.nodeeval.NodeAdLoadedListener;
import app.ui.callback.nodeeval.NodeAdErrorListener;
import app.ui.callback.nodeeval.ConfirmClickListener;
import app.ui.callback.nodeeval.RatingChangeListener;
import app.ui.callback.nodeeval.AnimationEndHider;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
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
import c.d.b.b.f.a.q;
import c.d.b.b.f.a.v1;
import c.d.b.b.f.a.y1;
import c.d.b.b.f.a.z1;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;
import com.dorrimex.android.view.NodeList.NodeManagementActivity;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

/**
 * The activity itself is the click listener for the views set up in onCreate, and onClick tells
 * them apart by view id.
 */
public class NodeEvaluationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Binding of the checked child views; it stays null until onCreate gets past every lookup, so
     * nothing that reads it may run before then.
     */
    public LayoutBindingC views;
    public NativeAd nativeAd;
    /**
     * False until the layout is bound and set as the content view; onCreate then copies it into
     * the video start-muted option.
     */
    public boolean viewsBound;

    public int nodeIndex;
    /**
     * Kept from the rc_rate lookup so the rating listener can be attached; the same view is also
     * held in the binding.
     */
    public RatingBar rateBar;

    /**
     * Copies the ad's assets into the asset views of adView and then hands the ad to adView. The
     * setter calls must come first, since the later visibility and text steps read the views back
     * through the getters. Each optional asset that is null is made INVISIBLE so the layout keeps
     * its space.
     */
    public final void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        String headline;
        // The headline is read through the cast ad. A RemoteException is logged and leaves the
        // headline null, which the TextView shows as empty text.
        try {
            headline = ((mg) nativeAd).a.c();
        } catch (RemoteException e) {
            k.V3("", e);
            headline = null;
        }
        ((TextView) adView.getHeadlineView()).setText(headline);
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Optional assets are hidden when missing.
        if (nativeAd.getBody() == null) {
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

        // The icon check reads a field of the cast ad rather than a public getter. A missing icon
        // collapses its view with GONE instead of INVISIBLE, unlike the other optional assets.
        mg iconSource = (mg) nativeAd;
        if (iconSource.c_4 == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    iconSource.c_4.b);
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
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is filled, so the ad is tied to views that already show
        // its content.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = ((v1) nativeAd.getMediaContent()).a();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        } else {
            Log.e("NodeEvaluationActivity", "Video status: Ad does not contain a video asset.");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        int viewId = R.layout.activity_node_evaluation;
        // Inflated without a parent and without attaching, so the whole tree becomes the content
        // view once the checks below succeed.
        View root = inflater.inflate(viewId, null, false);

        int id;
        // Each lookup stores its resource ID in id before searching, so a null result breaks out
        // of the labeled block with id naming the missing view, and falling out this way reaches
        // the throw at the end. For example, if countryname is absent, the lookups from
        // ad_advertiser through backtrack pass, id is left as R.id.countryname, and the exception
        // message ends with that view's full resource name.
        missingId:
        {
            id = R.id.ad_advertiser;
            TextView adAdvertiser = root.findViewById(id);
            if (adAdvertiser == null) {
                break missingId;
            }

            id = R.id.add_time;
            RelativeLayout addTime = root.findViewById(id);
            if (addTime == null) {
                break missingId;
            }

            id = R.id.add_time_hint;
            TextView addTimeHint = root.findViewById(id);
            if (addTimeHint == null) {
                break missingId;
            }

            id = R.id.addrees_img;
            ImageView addreesImg = root.findViewById(id);
            if (addreesImg == null) {
                break missingId;
            }

            id = R.id.backtrack;
            ImageButton backtrack = root.findViewById(id);
            if (backtrack == null) {
                break missingId;
            }

            id = R.id.countryname;
            TextView countryname = root.findViewById(id);
            if (countryname == null) {
                break missingId;
            }

            id = R.id.evaluation;
            RelativeLayout evaluation = root.findViewById(id);
            if (evaluation == null) {
                break missingId;
            }

            id = R.id.fl_adplaceholder;
            FrameLayout flAdplaceholder = root.findViewById(id);
            if (flAdplaceholder == null) {
                break missingId;
            }

            id = R.id.imageUrl;
            ImageView imageUrl = root.findViewById(id);
            if (imageUrl == null) {
                break missingId;
            }

            id = R.id.join_img;
            ImageView joinImg = root.findViewById(id);
            if (joinImg == null) {
                break missingId;
            }

            id = R.id.nodeState;
            TextView nodeState = root.findViewById(id);
            if (nodeState == null) {
                break missingId;
            }

            id = R.id.rc_rate;
            RatingBar rcRate = root.findViewById(id);
            if (rcRate == null) {
                break missingId;
            }

            id = R.id.selectNode;
            RelativeLayout selectNode = root.findViewById(id);
            if (selectNode == null) {
                break missingId;
            }

            id = R.id.summary;
            TextView summary = root.findViewById(id);
            if (summary == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = root.findViewById(id);
            if (time == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = root.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The root is cast to NestedScrollView, so the layout's top element must be that type
            // or a ClassCastException is thrown here.
            views = new LayoutBindingC((NestedScrollView) root, adAdvertiser, addTime,
                    addTimeHint, addreesImg, backtrack, countryname, evaluation, flAdplaceholder,
                    imageUrl, joinImg, nodeState, rcRate, selectNode, summary, time, title);

            setContentView(root);

            // This is set only after setContentView succeeds. The native ad's video option reads it, so
            // that option is always true here.
            viewsBound = true;

            // A cached ad from AdMobLoader is shown at once in the placeholder. removeAllViews
            // runs first so the frame holds a single ad view.
            if (AdMobLoader.loadedAd != null) {
                FrameLayout adLayout = findViewById(R.id.fl_adplaceholder);
                NativeAdView matAdView = (NativeAdView) getLayoutInflater().inflate(
                        R.layout.fragment_ad_unified, null);
                populateNativeAd(AdMobLoader.loadedAd, matAdView);
                adLayout.removeAllViews();
                adLayout.addView(matAdView);
            } else {
                // Without a cached ad, a loader is configured step by step: the loaded listener,
                // native ad options including the start-muted video option, and the error
                // listener. Each step catches its own RemoteException and only logs it, so a
                // failing step leaves the rest of the setup and the load request running.
                Preconditions.checkNotNull(this, "context cannot be null");
                mu2 mu = ou2.a.c;
                jd jdVar = new jd();
                Objects.requireNonNull(mu);
                q xxx = (q) new iu2(mu, this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", jdVar).d(this, false);

                NodeAdLoadedListener onUnifiedAdLoadedListener = new NodeAdLoadedListener(this);
                try {
                    xxx.C2(new ng(onUnifiedAdLoadedListener));
                } catch (RemoteException e) {
                    k.k4("Failed to add google native ad listener", e);
                }
                VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                videoOptionsBuilder.startMuted = this.viewsBound;
                VideoOptions adOptions = new VideoOptions(videoOptionsBuilder);
                try {
                    xxx.l3(new k5(4, false, -1, false, 1, new n2(adOptions), false, 0));
                } catch (RemoteException e) {
                    k.k4("Failed to specify native ad options", e);
                }

                NodeAdErrorListener adListener = new NodeAdErrorListener(this);
                try {
                    xxx.u0(new it2(adListener));
                } catch (RemoteException e) {
                    k.k4("Failed to set AdListener.", e);
                }

                AdLoader adLoader;
                // If building the loader throws, the loader built from the objects in the catch is
                // used instead, so loadAd below is still called on a non-null loader.
                try {
                    adLoader = new AdLoader(this, xxx.c(), pt2.a);
                } catch (RemoteException e) {
                    k.V3("Failed to build AdLoader.", e);
                    adLoader = new AdLoader(this, new y1(new z1()), pt2.a);
                }
                // The request is built from a default builder with nothing set on it.
                AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                adLoader.loadAd(adRequest);
            }

            // The index defaults to 0 when the extra is absent. It indexes NodeManager.nodes and is
            // passed on to the node list. Only an empty list is checked, so an index at
            // or past the size throws.
            nodeIndex = getIntent().getIntExtra("tag", 0);
            views.imageButtonC.setOnClickListener(this);
            views.textViewB.setOnClickListener(this);

            // With no current user, or no expiry text, the label stays as the concatenated time
            // and expired strings.
            String endTime = UserInfo.current == null ? null : UserInfo.current.getExpiryText(false);
            String timeText = getString(R.string.time) + getString(R.string.expired);
            if (endTime != null) {
                // The current time in seconds is passed together with the parsed expiry.
                // Long.parseLong throws NumberFormatException if the expiry text is not a plain
                // integer.
                long curTime = new Date().getTime() / 1000;
                ArrayList<Long> p = AppHelper.getTimeDifference(Long.parseLong(endTime), curTime);

                // The parts are summed only to test whether any is positive; an all-zero result
                // keeps the expired label.
                long sum = 0;
                for (int i = 0; i < p.size(); i++) {
                    sum = sum + p.get(i);
                }

                // The size check guards the four get calls, and zero parts are dropped from the
                // text. For p = [0, 3, 5, 20] the text is "3day 5:20", and for p = [1, 0, 0, 7] it
                // is "1year7".
                if (sum > 0 && p.size() >= 4) {
                    timeText = "" + ((p.get(0) > 0) ? p.get(0) + "year" : "") + ((p.get(1) > 0) ? p.get(1) + "day " : "") + ((p.get(2) > 0) ? p.get(2) + ":" : "") + ((p.get(3) > 0) ? p.get(3) : "");
                }
            }
            views.textViewI.setText(timeText);

            // A 700 ms fade from fully opaque to transparent. The same instance goes to the rating
            // listener, together with the evaluation layout, and to the end listener that is set
            // on it afterwards.
            AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
            animation1.setDuration(700);

            RelativeLayout evaluationRL = findViewById(R.id.evaluation);
            rateBar = findViewById(R.id.rc_rate);
            rateBar.setOnRatingBarChangeListener(new RatingChangeListener(this, evaluationRL, animation1));

            animation1.setAnimationListener(new AnimationEndHider(this, evaluationRL));

            // With an empty node list the screen closes before any node is read. finish does not
            // stop onCreate, so the return is what skips the node code.
            if (NodeManager.nodes.size() < 1) {
                finish();
                return;
            }

            NodeManager model = NodeManager.nodes.get(nodeIndex);

            LayoutBindingC v = this.views;
            ImageView imageUrl2 = v.imageViewF;
            TextView imageUrl1 = v.textViewD;
            TextView summaryText = v.textViewH;
            // The circle image loads asynchronously through Glide, with the loading drawable named
            // as placeholder.
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(this).load(model.circleImageUrl);
            request.placeholder(R.drawable.loading);
            request.into(imageUrl2);
            imageUrl1.setText(model.country);
            String desc = model.description;
            // An empty description collapses the summary with GONE so it takes no room.
            if (desc.isEmpty()) {
                summaryText.setVisibility(View.GONE);
            } else {
                summaryText.setVisibility(View.VISIBLE);
                summaryText.setText(desc);
            }

            nodeState = (TextView) findViewById(R.id.nodeState);
            int id1;
            // A weight above NodeManager.timeoutSeconds gets network_delay_logo_1, a positive
            // weight up to that limit gets logo_2, and zero or a negative weight gets logo_3. For
            // example, with a limit of 1000, a weight of 1500 picks logo_1, 120 picks logo_2 and 0
            // picks logo_3.
            int weight = NodeManager.nodes.get(nodeIndex).weight;
            if (weight > NodeManager.timeoutSeconds) {
                id1 = R.drawable.network_delay_logo_1;
            } else {
                id1 = (weight > 0 ? R.drawable.network_delay_logo_2 : R.drawable.network_delay_logo_3);
            }
            nodeState.setBackground(getDrawable(id1));
            views.relativeLayoutG.setOnClickListener(this);
            // Returning here skips the exception below, which only the breaks from the lookups
            // reach.
            return;
        }

        // Only reached when a lookup broke out, with id holding the ID of the first missing view.
        String missingId1 = "Missing required view with ID: ";
        String resourceName = root.getResources().getResourceName(id);
        String s = missingId1.concat(resourceName);
        throw new NullPointerException(s);
    }

    @Override
    public void onDestroy() {
        // The cached ad is static and shared across instances. Destroying it here and nulling the
        // field makes the next onCreate request a fresh ad instead of reusing a destroyed one.
        NativeAd loadedAd = AdMobLoader.loadedAd;
        if (loadedAd != null) {
            loadedAd.destroy();
            AdMobLoader.loadedAd = null;
            Log.e("------", "销毁");
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        //验证是否允许点击
        if (!AppHelper.isClickAllowed()) {
            return;
        }

        switch (view.getId()) {
            case R.id.add_time_hint:
                // The click was checked above; a second check within 500 ms would refuse it.

                FirebaseEventLogger.instance.logButtonEvent(FirebaseEventLogger.sequence[23]);

                // With no current user the count is 0, which takes the toast branch below.
                int advCount = UserInfo.current == null ? 0 : UserInfo.current.advCount;
                String cont = false + "" + advCount;
                Log.e("Add Time OnClick: ", cont);

                // A count below one shows a toast and plays nothing. Otherwise the shared rewarded
                // ad manager from MainActivity plays its ad if one is loaded, and a confirm dialog
                // is shown when none is.
                if (advCount < 1) {
                    AppHelper.showToast(this, getString(R.string.add_time_not_conut), 1);
                } else {
                    RewardedVideoAdManager mgr = MainActivity.rewardedAdManager;
                    if (mgr.rewardedAd != null) {
                        mgr.showAd();
                    } else {
                        AppHelper.showAlertDialog(this, null,
                                getString(R.string.ad_request_text), null,
                                getString(R.string.ad_reward_watch), null,
                                new ConfirmClickListener(this), false);
                    }
                }
                return;
            case R.id.backtrack:
                this.finish();
                return;
            case R.id.selectNode:
                MainActivity mainActivity = MainActivity.instance;
                // The node list is launched through MainActivity's static launcher, with
                // MainActivity.instance as context, the current index and the service state. This
                // screen then closes.
                MainActivity.nodeListLauncher.launch(NodeManagementActivity.createIntent(mainActivity, this.nodeIndex, MainActivity.serviceState), null);
                this.finish();
                return;
        }
    }
}
