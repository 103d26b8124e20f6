/*
 * Receives the Play Billing acknowledge-purchase response and only logs its response code and
 * debug message under the GoogleBillingUtil tag, changing no other state.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        Log.d("```GoogleBillingUtil", "acknowledgePurchase: " + result.getResponseCode() + " " + result.getDebugMessage());
    }

    public AcknowledgeListener(GoogleBillingUtil billingUtil) {
    }
}
