package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.FirebaseEventLogger;
import app.support.DialogCallback;
import app.ui.dialog.LoadingDialogHelper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects the shared GoogleBillingUtil and starts subscription purchases. Most state is static,
 * so each new manager replaces the callbacks and client reference left by the previous one.
 */
public class GooglePayManager {

    public Context context;
    public static GoogleBillingUtil billingClient;
    public PurchaseCallback purchaseListener = null;
    public ConsumeCallback acknowledgeListener = null;
    public BillingStateCallback consumeListener = null;
    public LoadingDialogHelper loadingHelper;
    public DialogCallback sourceCallback;
    public DialogCallback resultCallback;
    /**
     * Chooses the path in buySubscription: a direct launch when true, a purchase query first when
     * false.
     */
    public static boolean isConnected = false;
    /**
     * Indexed by product position in buySubscription. Entry n must exist before a purchase starts,
     * or get(n) throws.
     */
    public static List<SkuDetails> skuDetailsList = new ArrayList<>();
    public static List<Purchase> purchaseList = new ArrayList<>();
    public String userIp, userCity, userCountry;

    /**
     * Failure is reported only to sourceCallback; resultCallback is not touched.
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
        // The three listeners go into static fields, overwriting any set by an earlier manager.
        GoogleBillingUtil.initClient();
        GoogleBillingUtil instance = GoogleBillingUtil.instance;
        GoogleBillingUtil.purchaseCallback = purchaseListener;
        GoogleBillingUtil.consumeCallback = acknowledgeListener;
        GoogleBillingUtil.stateCallback = consumeListener;
        Context context = this.context;
        // Double-checked creation under the instance lock builds the client at most once. Later
        // managers only attach a fresh PurchaseUpdateListener to the existing builder.
        if (GoogleBillingUtil.client == null) {
            synchronized (instance) {
                if (GoogleBillingUtil.client == null) {
                    Object obj = c.d.b.b.c.e_2.c_4;
                    boolean available = true;
                    // A nonzero result skips building the client. stateCallback was set non-null
                    // above, so sourceCallback always receives false in that case.
                    if (c.d.b.b.c.e_2.d.e(context, c.d.b.b.c.f_2.a) != 0) {
                        available = false;
                    }

                    if (available) {
                        GoogleBillingUtil.builder = new c.a.a.a.c_2.a_2(context);
                        GoogleBillingUtil.builder.c = instance.new PurchaseUpdateListener();
                        GoogleBillingUtil.builder.a = true;
                        GoogleBillingUtil.client = GoogleBillingUtil.builder.a();
                    } else {
                        Log.e("```GoogleBillingUtil", "警告:GooglePlay服务处于不可用状态，请检查");
                        if (GoogleBillingUtil.stateCallback != null) {
                            Log.e("SubsFragment-InitGoogleBilling", "所在地域不支持GooglePlay");
                            notifyPurchaseFailed(GooglePayManager.this);
                        }
                    }
                } else {
                    GoogleBillingUtil.builder.c = instance.new PurchaseUpdateListener();
                }
            }
        } else {
            // Relies on builder having been set when the client was created.
            GoogleBillingUtil.builder.c = instance.new PurchaseUpdateListener();
        }
        // startConnection runs under the same lock used for client creation.
        synchronized (instance) {
            if (instance.isReady()) {
                instance.startConnection();
            }
        }
        // Static, so buySubscription uses whichever manager was constructed last.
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

        // Only indexes 0 and 2 log a button event, using sequence entries 14 and 15.
        if (n == 0) {
            FirebaseEventLogger.instance.logButtonEvent(FirebaseEventLogger.sequence[14]);
        } else if (n == 2) {
            FirebaseEventLogger.instance.logButtonEvent(FirebaseEventLogger.sequence[15]);
        }

        if (isConnected){
            // The connected path launches a plain purchase of product n, with no old purchase
            // attached.
            c.a.a.a.f_2.a_2 builder = new c.a.a.a.f_2.a_2();
            builder.b(skuDetailsList.get(n));
            billingClient.launchBillingFlow(activity, builder.a());
        }else {
            // Otherwise existing purchases are queried first, so that an acknowledged one can be
            // passed along with product n.
            billingClient.queryPurchases(new DialogCallback() {

                @Override
                public void onPurchases(List<Purchase> data) {
                    c.a.a.a.f_2 flowParams = null;
                    purchaseList.clear();
                    // When data is null the list stays empty and the plain purchase below runs.
                    if (data != null) {
                        purchaseList = data;
                    }
                    Log.e("已订阅的商品2 ", purchaseList.toString());
                    for (Purchase purchase : purchaseList) {
                        boolean isAcknowledged = false;
                        try {
                            // A purchase without an "acknowledged" key throws JSONException and is
                            // skipped. If several are acknowledged, the last one's token wins.
                            isAcknowledged = new JSONObject(purchase.a).getBoolean("acknowledged");
                            if (isAcknowledged) {
                                c.a.a.a.f_2.a_2 builder = new c.a.a.a.f_2.a_2();
                                String purchaseToken = purchase.a();
                                boolean hasToken = !TextUtils.isEmpty(purchaseToken);
                                // TextUtils.isEmpty(null) is true, so this reduces to hasToken. An
                                // empty token throws IllegalArgumentException, which the
                                // JSONException catch does not stop.
                                if (hasToken || !TextUtils.isEmpty(null)) {
                                    builder.a = purchaseToken;
                                    builder.b = 1;
                                    builder.b(skuDetailsList.get(n));
                                    flowParams = builder.a();

                                } else {
                                    throw new IllegalArgumentException("Old SKU purchase token/id must be provided.");
                                }

                            }
                            Log.e("升降级-buySubscription:", skuDetailsList.get(n).toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // No acknowledged purchase with a token was found, so a plain purchase of
                    // product n is launched.
                    if (flowParams == null){
                        Log.e("购买-buySubscription:", skuDetailsList.get(n).toString());
                        c.a.a.a.f_2.a_2 builder = new c.a.a.a.f_2.a_2();
                        builder.b(skuDetailsList.get(n));
                        flowParams = builder.a();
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
    }

    public class BillingStateCallback implements GoogleBillingUtil.BillingStateListener {
    }

    public class ConsumeCallback implements GoogleBillingUtil.ConsumeListener {
    }
}
