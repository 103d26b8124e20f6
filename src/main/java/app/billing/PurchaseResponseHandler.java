/*
 * Receives the result of a purchases query and passes the list to the given DialogCallback. For
 * subscriptions, it also puts a fresh PurchaseUpdateListener on GoogleBillingUtil's shared builder
 * whenever an owned purchase is not yet acknowledged.
 */
package app.billing;

import android.util.Log;

import app.support.DialogCallback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public class PurchaseResponseHandler implements PurchasesResponseListener {
    public final GoogleBillingUtil billingClient;
    public final DialogCallback callback;
    public final String skuType;

    public PurchaseResponseHandler(GoogleBillingUtil billingClient, DialogCallback callback, String skuType){
        this.billingClient = billingClient;
        this.callback = callback;
        this.skuType = skuType;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        // Unless the response code is 0, nothing happens, not even the callback.
        if (result.getResponseCode() == 0){
            Log.e("```GoogleBillingUtil", "purchaseList" + purchases);
            Log.e("```GoogleBillingUtil", "purchaseList:true");
            // The callback gets the list before the null check below, so it may receive null.
            callback.onPurchases(purchases);
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    // Only the subs type is examined; an acknowledged subscription is just logged.
                    if(skuType.equals("subs")){
                        if (purchase.isAcknowledged()) {
                            Log.e("```GoogleBillingUtil", "您已订阅该服务，请勿重新订阅，如需取消订阅，请在Google play里取消");
                        }else {
                            // One new listener is set per unacknowledged purchase, and each
                            // replaces the last one on the shared builder.
                            GoogleBillingUtil.builder.setListener(GoogleBillingUtil.instance.new PurchaseUpdateListener());
                        }
                    }
                }
            }
        }
    }
}
