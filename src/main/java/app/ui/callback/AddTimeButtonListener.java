/*
 * Handles taps on MainActivity's add-time button. When clicks are allowed, it logs an analytics
 * button event and then either asks the activity to add time or shows a long toast if the stored
 * ad count is below one.
 */
package app.ui.callback;

import android.view.View;
import android.widget.Toast;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

import app.analytics.FirebaseEventLogger;
import app.support.PrefsHelper;
import app.util.AppHelper;

public class AddTimeButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public AddTimeButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When isClickAllowed is false, the click is dropped before the event is logged.
        if (!AppHelper.isClickAllowed()) return;
        // The event is logged before the ad-count check, so it is recorded whether or not time is
        // added.
        FirebaseEventLogger.instance.logButtonEvent(FirebaseEventLogger.sequence[23]);
        if (PrefsHelper.getAdCount(activity) < 1) {
            AppHelper.showToast(activity, activity.getString(R.string.add_time_not_conut), Toast.LENGTH_LONG);
        } else {
            activity.addTime();
        }
    }
}
