/*
 * Handles the guide page's second button by logging the second entry of
 * FirebaseEventLogger.sequence as a button event and then opening the main page.
 */
package app.ui.callback;

import android.view.View;

import app.analytics.FirebaseEventLogger;
import app.util.AppHelper;

import com.dorrimex.android.view.GuidePageActivity;

public class GuideSecondButtonListener implements View.OnClickListener {

    public final GuidePageActivity activity;

    public GuideSecondButtonListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by isClickAllowed return before any event is logged or any page opens.
        if (!AppHelper.isClickAllowed()) {
            return;
        }
        int method = FirebaseEventLogger.sequence[1];
        FirebaseEventLogger.instance.logButtonEvent(method);
        activity.openMainPage();
    }
}
