/*
 * Dialog button handler in MainActivity that starts a subscription purchase through
 * GooglePayManager only when SubsFragment.subscribed is true. Otherwise it shows a tip dialog
 * whose confirm button just dismisses it.
 */
package app.ui.callback;

import android.content.DialogInterface;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

import app.billing.GooglePayManager;
import app.subs.SubsFragment;
import app.util.AppHelper;

public class GoogleSdkDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public GoogleSdkDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The static flag is written elsewhere, for example by SwitchListener.onResult, so its
        // value is read at the moment of the click.
        if (!SubsFragment.subscribed) {
            AppHelper.showAlertDialog(
                    activity,
                    activity.getString(R.string.common_tip),
                    activity.getString(R.string.google_sdk_hint_content),
                    null,
                    activity.getString(R.string.common_confirm),
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    false);
            // Returning here keeps any purchase from starting while the flag is false.
            return;
        }
        GooglePayManager.buySubscription(0, activity);
    }
}
