/*
 * Runs Google Play subscription purchases for one screen. The constructor puts three inner
 * callbacks into GoogleBillingUtil's static slots, builds the shared BillingClient once when Play
 * Services are available, and keeps the GoogleBillingUtil instance in a static field.
 * buySubscription takes an index into the shared plan list and launches either a new purchase or a
 * plan change. PurchaseCallback sends each completed purchase to the server, and
 * OrderResultHandler handles the reply. A setup failure or missing Play Services ends in
 * sourceCallback.onResult(false).
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.analytics.FirebaseEventLogger;
import app.network.ping.UserInfo;
import app.support.DialogCallback;
import app.ui.dialog.LoadingDialogHelper;
import app.util.AppHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dorrimex.android.R;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager {

    /**
     * Used for dialogs, toasts and strings. onPurchaseFail and OrderResultHandler cast it to
     * Activity, so it must be one.
     */
    public Context context;
    /**
     * Static, so every manager shares the GoogleBillingUtil instance stored by the most recent
     * constructor; buySubscription and OrderResultHandler call through it.
     */
    public static GoogleBillingUtil billingClient;
    public PurchaseCallback purchaseListener = null;
    /**
     * Registered in the constructor as GoogleBillingUtil.consumeCallback.
     */
    public ConsumeCallback acknowledgeListener = null;
    /**
     * Registered as GoogleBillingUtil.stateCallback; its onSetupFail reports failure to
     * sourceCallback.
     */
    public BillingStateCallback consumeListener = null;
    public LoadingDialogHelper loadingHelper;
    /**
     * Told false when setup fails or Play Services are missing. It may be null, which
     * notifyPurchaseFailed checks.
     */
    public DialogCallback sourceCallback;
    /**
     * Gets onStart after the server confirms an order. When it is null, OrderResultHandler sets
     * MainActivity.pendingVipRefresh instead.
     */
    public DialogCallback resultCallback;
    /**
     * When true, buySubscription launches a plain purchase at once. When false, it first queries
     * owned purchases to choose between a new purchase and a plan change.
     */
    public static boolean isConnected = false;
    /**
     * Shared plan list indexed by buySubscription; the index must be below its size, or get throws
     * IndexOutOfBoundsException.
     */
    public static List<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * Replaced by the returned purchase list each time buySubscription queries owned purchases.
     */
    public static List<Purchase> purchaseList = new ArrayList<>();
    /**
     * Filled from preferences by OrderResultHandler just before it reports an order attempt.
     */
    public String userIp, userCity, userCountry;

    /**
     * Static helper shared by the constructor and BillingStateCallback; a null sourceCallback
     * makes it do nothing.
     */
    public static void notifyPurchaseFailed(GooglePayManager manager) {
        if (manager.sourceCallback != null) {
            manager.sourceCallback.onResult(false);
        }
    }

    public GooglePayManager(Context mContext, DialogCallback callback, DialogCallback successCallback) {
        context = mContext;
        sourceCallback = callback;
        resultCallback = successCallback;
        loadingHelper = new LoadingDialogHelper(mContext);
        purchaseListener = new PurchaseCallback();
        acknowledgeListener = new ConsumeCallback();
        consumeListener = new BillingStateCallback();
        // The three callbacks go into static fields, so the manager built last receives every
        // billing event and replaces any earlier manager's callbacks.
        GoogleBillingUtil.initClient();
        GoogleBillingUtil instance = GoogleBillingUtil.instance;
        GoogleBillingUtil.purchaseCallback = purchaseListener;
        GoogleBillingUtil.consumeCallback = acknowledgeListener;
        GoogleBillingUtil.stateCallback = consumeListener;
        Context context = this.context;
        // Double-checked locking on the instance builds the BillingClient only once across all
        // managers. The second null check covers another thread that built the client while this
        // one waited for the lock.
        if (GoogleBillingUtil.client == null) {
            synchronized (instance) {
                if (GoogleBillingUtil.client == null) {
                    boolean available = true;
                    // isGooglePlayServicesAvailable returns 0, ConnectionResult.SUCCESS, only when
                    // Play Services are usable; any other code leaves the client unbuilt.
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
                        available = false;
                    }

                    if (available) {
                        GoogleBillingUtil.builder = BillingClient.newBuilder(context);
                        GoogleBillingUtil.builder.setListener(instance.new PurchaseUpdateListener());
                        GoogleBillingUtil.builder.enablePendingPurchases();
                        GoogleBillingUtil.client = GoogleBillingUtil.builder.build();
                    } else {
                        Log.e("```GoogleBillingUtil", "警告:GooglePlay服务处于不可用状态，请检查");
                        if (GoogleBillingUtil.stateCallback != null) {
                            Log.e("SubsFragment-InitGoogleBilling", "所在地域不支持GooglePlay");
                            // Without Play Services the client stays null and sourceCallback is
                            // told false.
                            notifyPurchaseFailed(GooglePayManager.this);
                        }
                    }
                } else {
                    GoogleBillingUtil.builder.setListener(instance.new PurchaseUpdateListener());
                }
            }
        } else {
            // When the client already exists, only a fresh PurchaseUpdateListener is set on the
            // shared builder.
            GoogleBillingUtil.builder.setListener(instance.new PurchaseUpdateListener());
        }
        synchronized (instance) {
            if (instance.isReady()) {
                instance.startConnection();
            }
        }
        // Stored so that the static buySubscription and the order handler can reach the billing
        // helper.
        billingClient = instance;
        Log.e("GooglePay", "initGoogleSDK");
    }


    /**
     * 购买商品
     *
     * @param n 商品index
     */
    public static void buySubscription(int n, Activity activity) {
        Log.e("购买-buySubscription:", "购买");

        // Index 0 and index 2 each log their own button event; other indices log nothing.
        if (n == 0) {
            FirebaseEventLogger.instance.logButtonEvent(FirebaseEventLogger.sequence[14]);
        } else if (n == 2) {
            FirebaseEventLogger.instance.logButtonEvent(FirebaseEventLogger.sequence[15]);
        }

        if (isConnected){
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuDetailsList.get(n));
            billingClient.launchBillingFlow(activity, builder.build());
        }else {
            // When not connected, the owned purchases decide between a plan change and a new
            // purchase, and the flow is launched from the query callback.
            billingClient.queryPurchases(new DialogCallback() {

                @Override
                public void onPurchases(List<Purchase> data) {
                    BillingFlowParams flowParams = null;
                    // clear empties the current list before it is replaced; with null data,
                    // purchaseList stays the emptied list.
                    purchaseList.clear();
                    if (data != null) {
                        purchaseList = data;
                    }
                    Log.e("已订阅的商品2 ", purchaseList.toString());
                    // Each acknowledged purchase builds fresh update params. With several of them,
                    // the last one in the list decides which old token is replaced.
                    for (Purchase purchase : purchaseList) {
                        boolean isAcknowledged = false;
                        try {
                            // Reads acknowledged from the purchase's raw JSON. A missing key
                            // throws JSONException, so that purchase is skipped, including the log
                            // line below.
                            isAcknowledged = new JSONObject(purchase.getOriginalJson()).getBoolean("acknowledged");
                            if (isAcknowledged) {
                                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                                String purchaseToken = purchase.getPurchaseToken();
                                // An empty token throws IllegalArgumentException, which the
                                // JSONException catch does not stop.
                                builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(purchaseToken)
                                        .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION).build());
                                builder.setSkuDetails(skuDetailsList.get(n));
                                flowParams = builder.build();

                            }
                            Log.e("升降级-buySubscription:", skuDetailsList.get(n).toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // No acknowledged purchase was parsed, so a plain purchase of plan n is
                    // launched.
                    if (flowParams == null){
                        Log.e("购买-buySubscription:", skuDetailsList.get(n).toString());
                        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                        builder.setSkuDetails(skuDetailsList.get(n));
                        flowParams = builder.build();
                    }
                    billingClient.launchBillingFlow(activity, flowParams);
                }
            });
        }
    }

    /**
     * 购买商品回调
     */
    public class PurchaseCallback implements GoogleBillingUtil.PurchaseListener {
        // Owning manager, reached by the order and dialog handlers of this callback.
        final GooglePayManager manager = GooglePayManager.this;

        /** Each finished purchase is sent to the server; OrderResultHandler takes its answer. */
        @Override
        public void onPurchaseSuccess(List<Purchase> purchases) {
            // The same loading dialog is shown again for each purchase, and each server check
            // records its own start time for the timing report.
            for (Purchase purchase : purchases) {
                loadingHelper.show(context.getString(R.string.vip_create_ording));
                // Only the first SKU of a purchase is sent. The Handler uses the calling thread's
                // Looper, so this must run on a thread that has one; OrderResultHandler then runs
                // on that thread.
                AppHelper.verifyGoogleSubscription(UserInfo.current.uuid, purchase.getSkus().get(0), purchase.getPurchaseToken(),
                        new Handler(Looper.myLooper(), new OrderResultHandler(this, purchase, System.currentTimeMillis())));
            }
        }

        @Override
        public void onPurchaseFail(int responseCode) {
            // The alert's cancel button only closes it; its confirm button closes it and shows a
            // toast.
            AppHelper.showAlertDialog((Activity) context, context.getString(R.string.common_tip), context.getString(R.string.vip_create_order_failed),
                    context.getString(R.string.add_time_cancel), context.getString(R.string.common_confirm), new DismissClickListener(this), new ConfirmClickListener(this), false);
        }
    }

    public class BillingStateCallback implements GoogleBillingUtil.BillingStateListener {
        @Override
        public void onSetupFail(int responseCode) {
            // Every setup failure code is reported the same way, as
            // sourceCallback.onResult(false).
            notifyPurchaseFailed(GooglePayManager.this);
        }
    }

    public class ConsumeCallback implements GoogleBillingUtil.ConsumeListener {
        final GooglePayManager outer = GooglePayManager.this;

        /** The plans' details arrived: the purchases are queried next, and SubsGoodsCallback orders the plans. */
        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> skuDetails) {
            billingClient.queryPurchases(new SubsGoodsCallback(this, skuType, skuDetails));
        }
    }
}
