/*
 * Acts on the outcome of the verify-code check for registration. A value of 1 reads the typed
 * password, notes the start time, and sends a mode 1 password request whose reply
 * RegisterPasswordCallback handles. Any other value calls requestDoneCallback.onStart and shows
 * the err_info_code1 error toast.
 */
package app.account.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.RegisterFragment;

import app.support.DialogCallback;
import app.network.ping.UserInfo;
import app.common.AppUtils;
import app.util.AppHelper;

public class VerifyCodeCallback extends DialogCallback {

    public final RegisterFragment fragment;
    public final String phone;

    public VerifyCodeCallback(RegisterFragment fragment, String phone) {
        super();
        this.fragment = fragment;
        this.phone = phone;
    }


    @Override
    public void onSelected(int selected) {
        // Only 1 counts as a passed code; 0 and any other value take the error path.
        if (selected == 1) {
            RegisterFragment fragment = this.fragment;
            String phone = this.phone;
            // The password is read from the input at the time the code is confirmed, not when the
            // code was requested.
            String now = AppUtils.getTextValue(fragment.viewHolder.passwordInput);
            final long startTime = AppUtils.nowMillis();

            // Mode 1 here, while the new-password page uses 2; UserInfo.current must be non-null
            // for its userId.
            AppHelper.changePassword("Ntqe79pRPbirWmZlvMN98a==", UserInfo.current.userId, now, 1,
                    new Handler(Looper.myLooper(), new RegisterPasswordCallback(fragment, phone, now, startTime)));
        } else {
            // On failure onStart is called here, because RegisterPasswordCallback, which would
            // call it, is never created.
            fragment.requestDoneCallback.onStart();
            AppHelper.showToast(fragment.getActivity(), fragment.getString(R.string.err_info_code1), Toast.LENGTH_LONG);
        }
    }
}
