/*
 * Handles the result of the email-binding screen that the fragment starts through
 * bindEmailLauncher. Only an OK result whose data carries a true "update" extra makes the fragment
 * redraw its user details and re-pick which email rows are shown.
 */
package c.c.a.i.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public class BindEmailCallback implements ActivityResultCallback {
    public final UserCenterFragment fragment;

    public BindEmailCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult aResult = (ActivityResult) result;
        if (aResult.getResultCode() == Activity.RESULT_OK) {
            if (aResult.getData() != null) {
                Intent re = aResult.getData();
                // A missing "update" extra reads as false, so the screen is left unchanged.
                boolean flag = re.getBooleanExtra("update", false);
                Log.e("----绑定邮箱回调----", flag + "       ");
                if (flag) {
                    fragment.updateUserInfo(false);
                    fragment.updateEmailButtons();
                }
            }
        }
    }
}
