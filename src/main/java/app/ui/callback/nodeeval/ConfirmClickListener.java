/*
 * Dialog button handler on the node evaluation screen that asks the shared static
 * MainActivity.rewardedAdManager to load an ad, passing true for both of its flags.
 */
package app.ui.callback.nodeeval;

import android.content.DialogInterface;

import com.dorrimex.android.view.MainActivity;
import com.dorrimex.android.view.NodeEvaluationActivity.NodeEvaluationActivity;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public ConfirmClickListener(NodeEvaluationActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.rewardedAdManager.loadAd(true, true);
    }
}
