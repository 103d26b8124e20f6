/*
 * Logs the tap first, then either calls the activity's addTime or, when no add-time count is left
 * today, shows a long toast instead.
 */
package app.ui.callback;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

import app.analytics.FirebaseEventLogger;
import app.support.PrefsHelper;
import app.util.AppHelper;

/**
 * The "continue" button of the add-time success dialog: adds time again, as AddTimeButtonListener
 * does on the main screen.
 */
public class AddTimeClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public AddTimeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FirebaseEventLogger.instance.logButtonEvent(FirebaseEventLogger.sequence[23]);
        // getAdCount gives today's saved count, or the login allowance on a new day; any value
        // below 1 counts as none left, so addTime is skipped.
        if (PrefsHelper.getAdCount(activity) < 1) {
            AppHelper.showToast(activity, activity.getString(R.string.add_time_not_conut), Toast.LENGTH_LONG);
        } else {
            activity.addTime();
        }
    }
}
