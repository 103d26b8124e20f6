/*
 * Reloads the main screen's data when the node list screen returns RESULT_OK. A cancelled or other
 * result leaves the data as it is.
 */
package app.ui.callback;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dorrimex.android.view.MainActivity;

public class NodeListResultCallback implements ActivityResultCallback<ActivityResult> {

    public final MainActivity activity;

    public NodeListResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.reloadData();
        }
    }
}
