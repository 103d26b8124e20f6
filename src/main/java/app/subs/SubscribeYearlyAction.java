/*
 * Dialog callback that, on dismiss, starts the purchase flow through
 * GooglePayManager.buySubscription with option 2 and the fragment's activity.
 */
package app.subs;

import android.app.Dialog;

import app.billing.GooglePayManager;
import app.support.DialogCallback;

import com.dorrimex.android.view.subs.SubsHomeFragment;

public class SubscribeYearlyAction extends DialogCallback {
    public final SubsHomeFragment fragment;
    public SubscribeYearlyAction(SubsHomeFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onDismiss (Dialog dialog) {
        GooglePayManager.buySubscription(2, fragment.activity);
    }
}
