/*
 * Handles the result of an activity launched for payment, finishing the node management activity
 * with the "isPaySuc" outcome.
 */
package app.node.list;

import android.content.Intent;

import com.dorrimex.android.view.NodeList.NodeManagementActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public class PaymentResultCallback implements ActivityResultCallback {
    public final NodeManagementActivity activity;

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        // -1 is Activity.RESULT_OK; any other result code, or a missing data intent, leaves the
        // activity open.
        if (activityResult.getResultCode() == -1) {
            Intent intent = activityResult.getData();
            if (intent == null) {
                return;
            }
            // A missing extra counts as a failed payment.
            if (intent.getBooleanExtra("isPaySuc", false)) {
                this.activity.finishWithResult(true);
            } else {
                this.activity.finishWithResult(false);
            }
        }
    }

    public PaymentResultCallback(NodeManagementActivity nodeManagementActivity) {
        this.activity = nodeManagementActivity;
    }
}
