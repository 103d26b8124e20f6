package app.billing.pay;

import app.billing.GoogleBillingUtil;
import app.billing.GooglePayManager;

/**
 * Billing teardown when the node picker closes: the shared client and the callbacks that point at
 * the closing screen go, and the next GooglePayManager builds and connects them again.
 */
public class BillingUtils {
    /** Ends the shared client's connection and drops the client. */
    public static void release() {
        if (GoogleBillingUtil.client != null) {
            GoogleBillingUtil.client.endConnection();
        }
        GoogleBillingUtil.client = null;
        GoogleBillingUtil.builder = null;
    }

    /** Drops the static callbacks and the shared instance; GooglePayManager.billingClient reads null until then. */
    public static void reset() {
        GoogleBillingUtil.purchaseCallback = null;
        GoogleBillingUtil.consumeCallback = null;
        GoogleBillingUtil.stateCallback = null;
        GoogleBillingUtil.instance = null;
        GooglePayManager.billingClient = null;
    }
}
