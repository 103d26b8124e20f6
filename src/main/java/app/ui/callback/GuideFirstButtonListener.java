/*
 * Handles the guide page's first button. Clicks rejected by AppHelper.isClickAllowed do nothing.
 * An accepted click logs the first entry of FirebaseEventLogger.sequence. It then calls
 * buySubscription with 2 if the page is marked subscribed, or opens the main page directly.
 */
package app.ui.callback;

import android.view.View;

import app.analytics.FirebaseEventLogger;
import app.billing.GooglePayManager;
import app.util.AppHelper;

import com.dorrimex.android.view.GuidePageActivity;

public class GuideFirstButtonListener implements View.OnClickListener {

    public final GuidePageActivity activity;

    public GuideFirstButtonListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AppHelper.isClickAllowed()) {
            return;
        }
        final GuidePageActivity activity = this.activity;
        FirebaseEventLogger.instance.logButtonEvent(FirebaseEventLogger.sequence[0]);
        if (activity.isSubscribed) {
            GooglePayManager.buySubscription(2, activity);
        } else {
            activity.openMainPage();
        }
    }
}
