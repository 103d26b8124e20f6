/*
 * Click handler that logs the tap and finishes the activity that owns the clicked view; the
 * fragment given to the constructor is not stored.
 */
package app.node.list;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.dorrimex.android.view.NodeList.NodeManagementHomeFragment;

public class BackClickListener implements View.OnClickListener{
    @Override
    public void onClick(View v) {
        // The view's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) v.getContext();
        Log.i("initHeadUI", "onClick: 返回");
        activity.finish();
    }

    public BackClickListener(NodeManagementHomeFragment nodeManagementHomeFragment) {
    }
}
