package c.c.a.i.usercenter;

import android.app.Activity;
import android.util.Log;

import b.a.e.a_2;
import b.a.e.b_2;

public class UnbindEmailCallback implements b_2 {
    public final UserCenterFragment fragment;

    public UnbindEmailCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void a(Object result) {
        a_2 aResult = (a_2) result;
        // This follows the same rule as the bind path: refresh only on RESULT_OK with a data
        // intent whose "update" extra is true.
        if (aResult.j == Activity.RESULT_OK) {
            if (aResult.k != null) {
                boolean flag = aResult.k.getBooleanExtra("update", false);
                Log.e("----解绑邮箱回调----", flag + "       ");
                if (flag) {
                    fragment.updateUserInfo(false);
                    fragment.updateEmailButtons();
                }
            }
        }
    }
}
