/*
 * Wraps one shared Play Billing client for subscriptions. initClient creates the single instance,
 * startConnection connects the static client (or goes straight to the query when it is already
 * connected), and querySkuDetails asks for the subscription details of DeviceIdUtil.RADAR_PERIODS.
 * Results leave only through the three static callback fields, each checked for null before use,
 * so whichever object assigned them last receives them. A finished purchase comes back through
 * PurchaseUpdateListener, and its token can then be acknowledged or consumed. startConnection,
 * querySkuDetails, launchBillingFlow and queryPurchases use client without a null check, so a
 * client must exist before they are called.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import app.support.DialogCallback;
import app.util.DeviceIdUtil;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.List;

/**
 * The process-wide Play Billing client. GooglePayManager builds the client and sets the three
 * static callbacks; connecting queries the plans (DeviceIdUtil.RADAR_PERIODS) and hands the
 * results to the callbacks of the manager constructed last.
 */
public class GoogleBillingUtil {
    private static final String TAG = "GoogleBillingUtil";
    /**
     * Created only by initClient; repeated initClient calls keep the same object.
     */
    public static GoogleBillingUtil instance;
    /** Null while Google Play services are not available. */
    public static BillingClient client;
    public static BillingClient.Builder builder;
    /**
     * Each callback is a single static slot, so assigning one replaces the previous listener for
     * every caller.
     */
    public static PurchaseListener purchaseCallback;
    public static ConsumeListener consumeCallback;
    public static BillingStateListener stateCallback;

    /** Result of a billing flow. */
    public interface PurchaseListener {
        void onPurchaseSuccess(List<Purchase> purchases);

        void onPurchaseFail(int responseCode);
    }

    /** Billing could not be set up, or the plans could not be queried. */
    public interface BillingStateListener {
        void onSetupFail(int responseCode);
    }

    /** The plans' details arrived. */
    public interface ConsumeListener {
        /**
         * Within this class skuType is always BillingClient.SkuType.SUBS.
         */
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetails);
    }

    public static void initClient() {
        if (instance == null) {
            instance = new GoogleBillingUtil();
        }
    }

    /** True once a client was built; startConnection then connects it, or queries at once when connected. */
    public boolean isReady() {
        return client != null;
    }

    public void startConnection() {
        // An already connected client skips the handshake, so callers can call startConnection
        // again to refresh the plan query.
        if (client.isReady()) {
            querySkuDetails();
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Log.e(TAG, "onBillingSetupFinished: " + result.getResponseCode() + " " + result.getDebugMessage());
                // Only an OK setup leads to the query; any other code goes to stateCallback and
                // nothing is retried here.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                } else if (stateCallback != null) {
                    stateCallback.onSetupFail(result.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    public void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS)
                .setSkusList(Arrays.asList(DeviceIdUtil.RADAR_PERIODS)).build();
        client.querySkuDetailsAsync(params, (result, list) -> {
            // An OK code with a null list goes to onSetupFail, so that callback can receive
            // BillingResponseCode.OK.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                if (consumeCallback != null) consumeCallback.onQuerySuccess(BillingClient.SkuType.SUBS, list);
            } else if (stateCallback != null) {
                stateCallback.onSetupFail(result.getResponseCode());
            }
        });
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The returned result is only logged; the purchase outcome arrives later through
        // PurchaseUpdateListener.
        BillingResult result = client.launchBillingFlow(activity, params);
        Log.e(TAG, "launchBillingFlow: " + result.getResponseCode() + " " + result.getDebugMessage());
    }

    /** The user's subscriptions go to callback.onPurchases (PurchaseResponseHandler). */
    public void queryPurchases(DialogCallback callback) {
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchaseResponseHandler(this, callback, BillingClient.SkuType.SUBS));
    }

    /** The restore button's name for queryPurchases. */
    public void f(DialogCallback callback) {
        queryPurchases(callback);
    }

    public void consumePurchase(String purchaseToken) {
        // A released client (null) turns this into a no-op, which is why it can run after
        // teardown.
        if (client == null) return;
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                (result, token) -> Log.d(TAG, "consumePurchase: " + result.getResponseCode() + " " + result.getDebugMessage()));
    }

    public void acknowledgePurchase(String purchaseToken) {
        if (client == null) return;
        client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                new AcknowledgeListener(this));
    }

    /** The client's purchase listener: a finished flow goes to the current purchaseCallback. */
    public class PurchaseUpdateListener implements PurchasesUpdatedListener {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            Log.e(TAG, "onPurchasesUpdated: " + result.getResponseCode() + " " + purchases);
            // With no purchaseCallback set, the result is logged and dropped.
            if (purchaseCallback == null) return;
            // An OK code with a null purchase list counts as a failure and reports OK as the
            // failing code.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                purchaseCallback.onPurchaseSuccess(purchases);
            } else {
                purchaseCallback.onPurchaseFail(result.getResponseCode());
            }
        }
    }
}
