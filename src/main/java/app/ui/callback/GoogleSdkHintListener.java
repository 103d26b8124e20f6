/*
 * Click handler for a dialog button that starts a subscription purchase. If the billing client is
 * not set up or no products have been loaded, it shows a tip dialog instead. That dialog has only
 * a confirm button, and pressing it opens the subscription page. Otherwise it calls
 * GooglePayManager.buySubscription with 0 and the activity.
 */
package app.ui.callback;

import android.content.DialogInterface;

import app.billing.GooglePayManager;
import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

public class GoogleSdkHintListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public GoogleSdkHintListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // size() <= 0 treats an empty product list the same as a missing billing client.
        if (GooglePayManager.billingClient == null || GooglePayManager.skuDetailsList.size() <= 0) {
            AppHelper.showAlertDialog(activity, activity.getString(R.string.common_tip),
                    activity.getString(R.string.google_sdk_hint_content),
                    null,
                    activity.getString(R.string.common_confirm),
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.openSubscribePage();
                        }
                    },
                    false);
        } else {
            GooglePayManager.buySubscription(0, activity);
        }
    }
}
