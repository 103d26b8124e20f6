package app.node.list;

import android.content.Intent;

import com.dorrimex.android.view.NodeList.NodeManagementActivity;

import b.a.e.ActivityResult;
import b.a.e.ActivityResultCallback;

public class PaymentResultCallback implements ActivityResultCallback {
    public final NodeManagementActivity activity;

    /**
     * Only an OK result (-1) with a data intent counts. Cancels and missing data leave the
     * activity open. "isPaySuc" true finishes with success, and anything else finishes with
     * failure.
     */
    @Override
    public void a(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        if (activityResult.j == -1) {
            Intent intent = activityResult.k;
            if (intent == null) {
                return;
            }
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
