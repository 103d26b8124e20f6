/*
 * Copies the visible flag of a dialog result into both the static SubsFragment.subscribed and the
 * guide page's isSubscribed. GuideFirstButtonListener reads isSubscribed to choose between buying
 * and opening the main page.
 */
package app.ui.callback;

import android.util.Log;

import app.subs.SubsFragment;
import app.support.DialogCallback;

import com.dorrimex.android.view.GuidePageActivity;

public class GuideVisibilityCallback extends DialogCallback {

    public final GuidePageActivity activity;

    public GuideVisibilityCallback(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean visible) {
        SubsFragment.subscribed = visible;
        Log.e("callBack: ", "显示");
        if (visible) {
            activity.isSubscribed = true;
        } else {
            activity.isSubscribed = false;
        }
    }
}
