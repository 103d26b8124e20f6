package c.c.a.i.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import b.a.e.a_2;
import b.a.e.b_2;

public class BindEmailCallback implements b_2 {
    public final UserCenterFragment fragment;

    public BindEmailCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object result) {
        a_2 aResult = (a_2) result;
        // The screen is refreshed only when the result is OK, carries data, and its "update" extra
        // is true. Any other result leaves it unchanged.
        if (aResult.j == Activity.RESULT_OK) {
            if (aResult.k != null) {
                Intent re = aResult.k;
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
