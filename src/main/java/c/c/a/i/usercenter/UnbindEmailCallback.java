/*
 * Handles the result of the account screen started through unbindEmailLauncher, in the same way as
 * the bind callback. An OK result with a true "update" extra makes the fragment redraw its user
 * details and re-pick which email rows show.
 */
package c.c.a.i.usercenter;

import android.app.Activity;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public class UnbindEmailCallback implements ActivityResultCallback {
    public final UserCenterFragment fragment;

    public UnbindEmailCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onActivityResult(Object result) {
        ActivityResult aResult = (ActivityResult) result;
        if (aResult.getResultCode() == Activity.RESULT_OK) {
            if (aResult.getData() != null) {
                // A missing extra counts as false and leaves the screen unchanged.
                boolean flag = aResult.getData().getBooleanExtra("update", false);
                Log.e("----解绑邮箱回调----", flag + "       ");
                if (flag) {
                    fragment.updateUserInfo(false);
                    fragment.updateEmailButtons();
                }
            }
        }
    }
}
