package app.billing;

import android.util.Log;

public class AcknowledgeListener implements c.a.a.a.b_2 {
    @Override
    public void a(c.a.a.a.g_2 result) {
        // Logs both result fields and takes no further action.
        Log.d("```GoogleBillingUtil", "acknowledgePurchase: " + result.a + " " + result.b);
    }

    public AcknowledgeListener(GoogleBillingUtil billingUtil) {
    }
}
