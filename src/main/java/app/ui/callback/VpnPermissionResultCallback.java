package app.ui.callback;

import android.app.Activity;

import com.dorrimex.android.view.MainActivity;

public class VpnPermissionResultCallback implements androidx.activity.result.ActivityResultCallback {
    public final MainActivity activity;

    public VpnPermissionResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        // The result is cast to ActivityResult, and the code proceeds only when its result code equals RESULT_OK.
        if (((androidx.activity.result.ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
            activity.onActivityResultOk();
        }
    }
}
