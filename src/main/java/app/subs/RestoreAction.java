/*
 * Dialog callback that begins a restore: on dismiss it shows the loader and queries purchases, and
 * PurchaseRestoreListener handles the result and closes the loader.
 */
package app.subs;

import android.app.Dialog;

import app.billing.GooglePayManager;
import app.support.DialogCallback;

import com.dorrimex.android.R;
import com.dorrimex.android.view.subs.SubsHomeFragment;

public class RestoreAction extends DialogCallback {
    public final SubsHomeFragment fragment;
    public RestoreAction(SubsHomeFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onDismiss (Dialog dialog) {
        fragment.loader.show(fragment.getString(R.string.get_sbus_info));
        GooglePayManager.billingClient.queryPurchases(new PurchaseRestoreListener(fragment));
    }
}
